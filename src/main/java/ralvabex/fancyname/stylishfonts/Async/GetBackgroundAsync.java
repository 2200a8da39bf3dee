/*
 * Fetches backgrounds for a category id with the "get_background" call and hands a success
 * response to one of two fragments. The type string chooses between Tab_Fragment.setbackground and
 * Tab_Fragment_two.setbackground. A null body or a transport failure shows the generic service
 * error.
 */
package ralvabex.fancyname.stylishfonts.Async;

import android.app.Activity;

import ralvabex.fancyname.stylishfonts.Fragment.Tab_Fragment;
import ralvabex.fancyname.stylishfonts.Fragment.Tab_Fragment_two;
import ralvabex.fancyname.stylishfonts.Model.RequestModel;
import ralvabex.fancyname.stylishfonts.Model.ResponseModel;
import ralvabex.fancyname.stylishfonts.Utils.ApiClient;
import ralvabex.fancyname.stylishfonts.Utils.ApiInterface;
import ralvabex.fancyname.stylishfonts.Utils.AppCommon;
import ralvabex.fancyname.stylishfonts.Utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetBackgroundAsync {

    private RequestModel requestModel;
    private Activity activity;
    /**
     * Must be exactly "TabFragment" or "TabFragmenttwo", matched case-sensitively. Any other value
     * makes a success response do nothing. A null value throws inside the try and is only logged.
     */
    String type;

    public GetBackgroundAsync(Activity activity, final RequestModel requestModel, String type) {
        this.activity = activity;
        this.requestModel = requestModel;
        this.type=type;
        try {
            ApiInterface clientService = ApiClient.getClient().create(ApiInterface.class);
            // Only the category id from the model is sent.
            Call<ResponseModel> responseCall = clientService.getbackground("get_background",requestModel.getCat_id());
            responseCall.enqueue(new Callback<ResponseModel>() {
                @Override
                public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                    // Retrofit gives a null body for HTTP error responses, which falls to the
                    // service error below.
                    ResponseModel result = response.body();
                    if (result != null) {
                        onPostExecute(result);
                    } else {
                        Utility.Notify(activity, AppCommon.app_name, AppCommon.msg_Service_Error);
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel> call, Throwable t) {
                    // Cancelled calls show nothing.
                    if (!call.isCanceled()) {
                        Utility.Notify(activity, AppCommon.app_name, AppCommon.msg_Service_Error);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null status throws inside the try and is only logged. An error status shows the server
     * message.
     */
    protected void onPostExecute(ResponseModel model) {

        try {
            if (model.getStatus().equals(AppCommon.STATUS_SUCCESS)) {
            if(type.equals("TabFragment")){
                Tab_Fragment.setbackground(activity,model);
            }
             else if(type.equals("TabFragmenttwo")){
                    Tab_Fragment_two.setbackground(activity,model);
                 }

            } else if (model.getStatus().equals(AppCommon.STATUS_ERROR)) {
                Utility.Notify(activity, AppCommon.app_name, model.getMessage());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
