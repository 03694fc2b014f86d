/*
 * Common contract for payment orders: state, order identifiers, JSON serialization and a type tag.
 */
package sdk.optional.union;

import org.json.JSONObject;

@Keep
public interface PayOrder {

  void setState(String state);
  String getState();

  String getOutTradeNo();
  String getProductCode();
  String getSubject();
  String getSignature();

	JSONObject toJson();
	
	String getType();
}
