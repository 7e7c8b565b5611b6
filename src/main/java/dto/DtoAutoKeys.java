/*
 * Holds four long counters that start at zero and move forward together through incrementAutoKey,
 * while the setters let each counter be seeded on its own.
 */
package dto;

public class DtoAutoKeys
{
    private long accounts1;
    private long customers1;
    private long contactDetailsId;
    private long contactAddressId;

    /**
     * Adds one to each of the four counters in a single call, so their gaps stay fixed: seeded
     * with 5, 7, 7 and 9, one call gives 6, 8, 8 and 10. Java long arithmetic wraps on overflow
     * without an error.
     */
    public void incrementAutoKey()
    {
        this.accounts1++;
        this.customers1++;
        this.contactDetailsId++;
        this.contactAddressId++;
    }
    public long getAccounts1() {
        return accounts1;
    }

    public void setAccounts1(long accounts1) {
        this.accounts1 = accounts1;
    }

    public long getCustomers1() {
        return customers1;
    }

    public void setCustomers1(long customers1) {
        this.customers1 = customers1;
    }

    public long getContactDetailsId() {
        return contactDetailsId;
    }

    public void setContactDetailsId(long contactDetailsId) {
        this.contactDetailsId = contactDetailsId;
    }

    public long getContactAddressId() {
        return contactAddressId;
    }

    public void setContactAddressId(long contactAddressId) {
        this.contactAddressId = contactAddressId;
    }
}
