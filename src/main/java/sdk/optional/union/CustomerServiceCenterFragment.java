package sdk.optional.union;

/**
 * The customer service center as the guardian pages open it.
 */
public class CustomerServiceCenterFragment extends CustomerServiceFragment {
}
