/*
 * Shared app-wide texts and status codes, held as public static fields that any class can read or
 * reassign.
 */
package ralvabex.fancyname.stylishfonts.Utils;

public class AppCommon {
    public static String app_name="Fancyname";
    public static String msg_Service_Error = "Oops! This service is taking too much time to respond. please check your internet connection & try again.";
    public static String msgINTERNET = "We can not detect any internet connectivity.Please check your internet connection and try again.";
    public static String permission_msg = "Permission not granted";
    /**
     * Compared against a status value from the server: 1 means success and 0 means error.
     */
    public static Integer STATUS_SUCCESS = 1;
    public static Integer STATUS_ERROR = 0;
    public static CharSequence LABEL_LOADING = "Please Wait...";
    /**
     * Starts empty and is filled in at runtime.
     */
    public static String FCMToken = "";
}
