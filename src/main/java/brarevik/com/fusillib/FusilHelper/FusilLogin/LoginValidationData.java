/*
 * Plain holder for login validation values: each string field starts empty and DefaultValue at
 * zero, while the two release numbers keep Java's int default of zero.
 */
package brarevik.com.fusillib.FusilHelper.FusilLogin;

public class LoginValidationData {
    public String MachineId, OptionName, Enable, ColumnName, CompanyStatus, AmcDate, GraceDays, ServerDate;
    public int MobileReleaseNo, DBReleaseNo;
    public long DefaultValue;

    public LoginValidationData() {
        MachineId = "";
        OptionName = "";
        Enable = "";
        ColumnName = "";
        DefaultValue = 0;
        CompanyStatus = "";
        AmcDate = "";
        GraceDays = "";
        ServerDate = "";
    }
}
