// Stand-in for the captcha SDK (BdTuring) under the package the code imports it from: the next check to show.
package sdk.optional.union;

public class BdTuringRequest {
    String aid;
    String deviceId;
    int scene;
    String token;
    String extra;

    public BdTuringRequest setAid(String aid) {
        this.aid = aid;
        return this;
    }

    public BdTuringRequest setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public BdTuringRequest setScene(int scene) {
        this.scene = scene;
        return this;
    }

    public BdTuringRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public BdTuringRequest setExtra(String extra) {
        this.extra = extra;
        return this;
    }
}
