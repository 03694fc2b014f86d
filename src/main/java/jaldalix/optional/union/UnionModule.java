package jaldalix.optional.union;

import java.util.Arrays;
import java.util.List;

/**
 * The OAID module: the readers tried, in order, until one gives an id.
 */
public class UnionModule {

    public List<OaidSource> getSources() {
        return Arrays.<OaidSource>asList(new HelperOaidSource(), new SdkOaidSource(), new ClientOaidSource(),
                new SamsungOaidSource());
    }
}
