package callbacks;

/** Opens the registration of a casual account. */
public interface RegisterListener {
    void registerWithMobile(String mobile);
}
