package jaldalix.optional.union;

import android.content.Context;

/**
 * One way of reading the device's OAID (advertising id); null when this device does not offer it.
 */
public interface OaidSource {
    String getOaid(Context context);
}
