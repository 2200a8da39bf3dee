/*
 * Sends a name with the "create_name" call and passes a success response to
 * MainActivity.setcharcterdata. On a null body or a transport failure, it hides the static
 * MainActivity.progressBar before showing the service error. When a body arrives, the bar is left
 * to the code that handles the response.
 */
package ralvabex.fancyname.stylishfonts.Async;

import android.app.Activity;
import android.view.View;

import ralvabex.fancyname.stylishfonts.Activity.MainActivity;
import ralvabex.fancyname.stylishfonts.Model.RequestModel;
import ralvabex.fancyname.stylishfonts.Model.ResponseModel;
import ralvabex.fancyname.stylishfonts.Utils.ApiClient;
import ralvabex.fancyname.stylishfonts.Utils.ApiInterface;
import ralvabex.fancyname.stylishfonts.Utils.AppCommon;
import ralvabex.fancyname.stylishfonts.Utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetChacterAsync {
    Activity activity;
    RequestModel requestModel;

    public SetChacterAsync(Activity activity, final RequestModel requestModel) {
        this.activity = activity;
        this.requestModel = requestModel;

        try {
            ApiInterface clientService = ApiClient.getClient().create(ApiInterface.class);
            // Only the name is taken from the model.
            Call<ResponseModel> responseCall = clientService.setname("create_name", requestModel.getName());
            responseCall.enqueue(new Callback<ResponseModel>() {
                @Override
                public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                    // An HTTP error response has a null body and is handled like the failure below.
                    if (response != null && response.body() != null) {
                        onPostExecute(response.body());
                    } else {
                        MainActivity.progressBar.setVisibility(View.GONE);
                        Utility.Notify(activity, AppCommon.app_name, AppCommon.msg_Service_Error);
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel> call, Throwable t) {
                    // On a cancelled call, the progress bar is left as it was.
                    if (!call.isCanceled()) {
                        MainActivity.progressBar.setVisibility(View.GONE);
                        Utility.Notify(activity, AppCommon.app_name, AppCommon.msg_Service_Error);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Only success and error statuses have an effect. Other statuses show nothing.
     */
    public void onPostExecute(ResponseModel model) {
        try {
            // A null status throws and is only logged. No dialog appears, and this method does not
            // hide the progress bar.
            if (model.getStatus().equals(AppCommon.STATUS_SUCCESS)) {

                MainActivity.setcharcterdata(activity, model);

            } else if (model.getStatus().equals(AppCommon.STATUS_ERROR)) {
                Utility.Notify(activity, AppCommon.app_name, model.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
