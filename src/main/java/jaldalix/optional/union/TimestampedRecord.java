/*
 * Holds seven string values and formats them as one comma-separated line that starts with a
 * timestamp. The time is read at each toString call, not at construction, so two calls can give
 * different prefixes.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class TimestampedRecord {
  public static ChangeQuickRedirect patchRedirect;
  public String firstValue;
  public String secondValue;
  public String thirdValue;
  public String fourthValue;
  public String fifthValue;
  public String sixthValue;
  public String seventhValue;

  public TimestampedRecord(String firstValue, String secondValue, String thirdValue, String fourthValue, String fifthValue, String sixthValue, String seventhValue) {
    this.firstValue = firstValue;
    this.secondValue = secondValue;
    this.thirdValue = thirdValue;
    this.fourthValue = fourthValue;
    this.fifthValue = fifthValue;
    this.sixthValue = sixthValue;
    this.seventhValue = seventhValue;
  }

  // Current timestamp followed by the values, comma separated; the last three are cut to 20 characters.
  @Override
  public final String toString() {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "6f8e3aad36130f01034e3cb243565677");
    if (result != null) {
      return (String) result.result;
    }
    // The pattern gives 17 digits, year through milliseconds, in the default time zone. A new
    // formatter is built on each call rather than shared between calls.
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    // The first four values are appended unchanged, and a null one prints as null. For the last
    // three, a value of 20 or more characters keeps only its first 20, so a 25-character value
    // loses its last five. Shorter values, and any that StringUtil.isEmpty accepts, are appended
    // as they are.
    StringBuffer buffer = new StringBuffer(format.format(Calendar.getInstance().getTime())).append("," + this.firstValue).append("," + this.secondValue).append("," + this.thirdValue).append("," + this.fourthValue).append("," + (!StringUtil.isEmpty(this.fifthValue) && this.fifthValue.length() >= 20 ? this.fifthValue.substring(0, 20) : this.fifthValue)).append("," + (!StringUtil.isEmpty(this.sixthValue) && this.sixthValue.length() >= 20 ? this.sixthValue.substring(0, 20) : this.sixthValue)).append("," + (!StringUtil.isEmpty(this.seventhValue) && this.seventhValue.length() >= 20 ? this.seventhValue.substring(0, 20) : this.seventhValue));
    return buffer.toString();
  }
}
