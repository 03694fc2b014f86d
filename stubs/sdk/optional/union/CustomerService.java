// Stand-in for the live-streaming SDK's customer-service hook, which the host side implements.
package sdk.optional.union;

public interface CustomerService {
    void openCustomerService();

    boolean isAvailable();
}
