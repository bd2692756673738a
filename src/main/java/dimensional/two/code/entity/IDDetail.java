/*
 * Holder for one recognized ID card record, with every field a string, including birthday and
 * number. There are only getters, so the fields are set by whatever builds the object, and any
 * field left unset is null.
 */
package dimensional.two.code.entity;

public class IDDetail {
    private String side;
    private String name;
    private String sex;
    private String nation;
    private String birthday;
    private String address;
    private String number;
    private String authority;
    private String timelimit;

    public String getSide() {
        return side;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getNation() {
        return nation;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getNumber() {
        return number;
    }

    public String getAuthority() {
        return authority;
    }

    public String getTimelimit() {
        return timelimit;
    }
}
