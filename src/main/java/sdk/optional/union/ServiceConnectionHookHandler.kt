/*
 * Acts as a dynamic-proxy handler around an IServiceConnection object. Every call is passed on to
 * the wrapped object, but an asBinder call first uses reflection: it reads the object's
 * mDispatcher, calls get() on it to reach a dispatcher, and replaces that dispatcher's
 * ServiceConnection with a java.lang.reflect.Proxy backed by AliPayServiceHookHandler.
 * fetchServiceConnection reads the current connection, setServiceConnection writes the proxy into
 * mConnection, and printInterfaces only logs. Failures in these steps are caught and logged, so
 * the call is still forwarded.
 */
package sdk.optional.union

import android.content.ServiceConnection
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * InvocationHandler for an original IServiceConnection
 *
 * On asBinder(), the ServiceConnection held by its ServiceDispatcher is replaced by a [Proxy]
 * implementing [ServiceConnection], backed by [ServiceConnectionDelegateHandler].
 *  */
@KeepClass
class ServiceConnectionHookHandler(
    private val originIServiceConnection: Any
) : InvocationHandler {

    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?): Any? {
        // Nothing records that the swap was done, so these steps run again on every asBinder call.
        if (method?.name == "asBinder") {
            DebugUtils2.info(TAG, "invoked asBinder, origin: $originIServiceConnection")
            try {
                val serviceConn = fetchServiceConnection(originIServiceConnection)
                // If no connection could be read, the dispatcher is left unchanged.
                if (serviceConn != null) {
                    // The proxy implements only ServiceConnection and is defined in
                    // ServiceConnection's class loader.
                    val proxyServiceConnection = Proxy.newProxyInstance(ServiceConnection::class.java.classLoader,
                            arrayOf<Class<*>>(ServiceConnection::class.java),
                            ZeusTransformUtils.preCheckCast(AliPayServiceHookHandler(serviceConn),
                                    InvocationHandler::class.java, "jaldalix.plugin.union") as InvocationHandler)
                    setServiceConnection(originIServiceConnection, proxyServiceConnection)
                    DebugUtils2.info(TAG, "invoked asBinder, replace ServiceConnection for $originIServiceConnection success,  origin: $serviceConn")
                }
            } catch (th: Throwable) {
                DebugUtils2.warnWithError(TAG, "invoked asBinder, replace ServiceConnection for $originIServiceConnection failed", th)
            }
        }
        // The wrapped object's result is returned to the caller. Method.invoke wraps any exception
        // it throws in InvocationTargetException. A null method yields null.
        return if (args != null) {
            method?.invoke(originIServiceConnection, *args)
        } else {
            method?.invoke(originIServiceConnection)
        }
    }

    /**
     * 获取封装一层的 ServiceConnection
     * 通过 mDispatcher 的 get() 获取 ServiceDispatcher，再通过 getServiceConnection() 或 mConnection 获取 ServiceConnection
     *   */
    private fun fetchServiceConnection(proxy: Any) : Any? {
        return try {
            val mDispatcherField = ReflectUtils.findField(proxy::class.java, "mDispatcher")
            val sd = mDispatcherField.get(proxy)
            // mDispatcher holds a reference object whose no-argument get() returns the dispatcher
            // itself.
            val unwrapMethod = MethodReflector.findMethod(sd::class.java, "get", arrayOf())
            val sdObject = unwrapMethod.invoke(sd)
            DebugUtils2.log(TAG, "getServiceConnectionObject sd=$sdObject", true)
            // getServiceConnection() is tried first, and the mConnection field only when that
            // gives null or throws.
            var serviceConnObject: Any? = try {
                MethodReflector.findMethod(sdObject::class.java, "getServiceConnection", arrayOf())
                    ?.invoke(sdObject)
            } catch (e: Throwable) {
                DebugUtils2.warnWithError(TAG, "getServiceConnectionObject, getServiceConnection failed", e)
                null
            }
            try {
                if (serviceConnObject == null) {
                    val field = ReflectUtils.findField(sdObject::class.java, "mConnection")
                    serviceConnObject = field?.get(sdObject)
                }
            } catch (e: Throwable) {
                DebugUtils2.warnWithError(TAG, "getServiceConnectionObject, get mConnection failed", e)
            }
            if (serviceConnObject != null) {
                DebugUtils2.log(TAG, "getServiceConnectionObject from $proxy success, serviceConn=$serviceConnObject", true)
                printInterfaces(serviceConnObject)
            }
            // This is null when both lookups fail, so invoke skips the swap.
            serviceConnObject
        } catch (th: Throwable) {
            DebugUtils2.warnWithError(TAG, "getServiceConnectionObject failed", th)
            null
        }
    }

    /**
     * 设置封装一层的 ServiceConnection
     * 通过 mDispatcher 的 get() 获取 ServiceDispatcher，再将 ServiceConnection 写入其 mConnection
     *   */
    private fun setServiceConnection(proxy: Any, serviceConn: Any) {
        try {
            val mDispatcherField = ReflectUtils.findField(proxy::class.java, "mDispatcher")
            val sd = mDispatcherField.get(proxy)
            val unwrapMethod = MethodReflector.findMethod(sd::class.java, "get", arrayOf())
            val sdObject = unwrapMethod.invoke(sd)
            DebugUtils2.log(TAG, "setServiceConnectionObject, sd=$sdObject", true)
            // The swap writes only mConnection, whichever path was used to read the connection.
            val mConnectionField = ReflectUtils.findField(sdObject::class.java, "mConnection")
            mConnectionField.set(sdObject, serviceConn)
            DebugUtils2.log(TAG, "setServiceConnectionObject for $proxy success", true)
        } catch (th: Throwable) {
            DebugUtils2.warnWithError(TAG, "setServiceConnectionObject failed", th)
        }
    }

    private fun printInterfaces(obj: Any) {
        // getInterfaces lists only the interfaces the runtime class declares directly, not those
        // of its superclasses.
        val interfaces = obj::class.java.interfaces
        try {
            for (index in interfaces.indices) {
                DebugUtils2.log(TAG, "${obj::class.java} interface$index:${interfaces[index].name}", true)
            }
        } catch (th: Throwable) {
            DebugUtils2.warnWithError(TAG, "printInterfaces failed", th)
        }
    }

    companion object {
        private const val TAG = "Anti_AliPayServiceConnectionHookHandler"
    }
}
