/*
 * Declares the form-encoded POST calls to a single server script, where the "method" field selects
 * the server action. Each call returns a Retrofit Call that does nothing until it is executed or
 * enqueued. Its ResponseModel body is parsed by the Gson converter set up in ApiClient.
 */
package ralvabex.fancyname.stylishfonts.Utils;

import ralvabex.fancyname.stylishfonts.Model.ResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {
    /**
     * Sends six device fields as form data alongside the method name.
     */
    @FormUrlEncoded
    @POST("fancy_name_app_api.php")
    Call<ResponseModel> DeviceRegister(@Field("method") String method,
                                       @Field("device_id") String device_id,
                                       @Field("device_name") String device_name,
                                       @Field("device_token") String device_token,
                                       @Field("device_version") String device_version,
                                       @Field("app_version") String app_version
                                       );


    /**
     * Only method and name are sent, so every other field in ResponseModel comes from the server.
     */
    @FormUrlEncoded
    @POST("fancy_name_app_api.php")
    Call<ResponseModel> setname(@Field("method") String method,
                                       @Field("name") String name
    );

    /**
     * This is the request behind the tabs' getbackgroundlist, which takes the category id as a
     * string.
     */
    @FormUrlEncoded
    @POST("fancy_name_app_api.php")
    Call<ResponseModel> getbackground(@Field("method") String method,
                                      @Field("cat_id") String cat_id
    );

}
