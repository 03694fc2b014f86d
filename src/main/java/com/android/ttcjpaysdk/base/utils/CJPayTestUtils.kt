/*
 * Uses reflection to check that each declared field outside a whitelist holds a non-default value.
 * The first unset field found is printed and makes the result false.
 */
package com.android.ttcjpaysdk.base.utils

import java.lang.reflect.Field

object CJPayTestUtils {

    /**
     * 通过反射的方式将对象的属性都获取，并逐个遍历，过滤 whiteList， 判断这些属性是否赋值了
     * true 代表都赋值了，false 代表将忘记赋值没有过滤的属性打印到了控制台
     */
    fun checkSetValue(obj: Any, whiteList: List<String>): Boolean {
        try {
            // declaredFields lists only fields of the object's own class, not inherited ones.
            val fields = obj.javaClass.declaredFields
            val notSetList: MutableList<Field> = ArrayList()
            for (field in fields) {
                val fieldName = field.name
                if (!whiteList.contains(fieldName)) {
                    // Needed so that private fields can be read.
                    field.isAccessible = true
                    val value = field[obj]
                    val type = field.type
                    if (type.isPrimitive) {
                        val valueStr = value.toString()
                        // Primitives are judged by their text, so Int 0, Long 0, false and Double
                        // 0.0 all count as unset.
                        if ("0" == valueStr || "false" == valueStr || "0.0" == valueStr) {
                            logError(obj, field)
                            return false
                        }
                    } else {
                        if (value == null) {
                            logError(obj, field)
                            return false
                        } else if (String::class.java.isAssignableFrom(type) && (value as String).length == 0) {
                            logError(obj, field)
                            return false
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        // If reflection throws, checking stops and the method still returns true.
        return true
    }

    private fun logError(obj: Any, field: Field) {
        val className = obj.javaClass.simpleName
        val fieldName = field.name
        val type = field.type
        val errorText =
            "$className 中存在变量没有赋值, 变量名是 $fieldName, 类型是 ${type.simpleName}"
        // Goes to standard output, not to an Android log.
        println(errorText)
    }
}
