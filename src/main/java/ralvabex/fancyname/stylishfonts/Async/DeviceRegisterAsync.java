/*
 * Registers the device with the "get_device" API call, and on success prepares the app's main
 * screen. The constructor enqueues the Retrofit call. A reply with a body goes to onPostExecute. A
 * null body or a transport failure shows a dialog through Utility.NotifyFinish. On a success
 * status, onPostExecute stores the whole response and the share settings through Utility, passes
 * the response to MainActivity, and after a delay starts MainActivity and finishes the splash. An
 * error status shows the server's message instead.
 */
package ralvabex.fancyname.stylishfonts.Async;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.Gson;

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

public class DeviceRegisterAsync {

    private RequestModel requestModel;
    private Activity activity;

    /**
     * All work happens in the constructor. An exception while building the call is swallowed, so
     * no dialog appears and the splash stays open.
     */
    public DeviceRegisterAsync(final Activity activity, final RequestModel requestModel) {
        this.activity = activity;
        this.requestModel = requestModel;

        try {
            ApiInterface clientService = ApiClient.getClient().create(ApiInterface.class);
            Call<ResponseModel> responseCall = clientService.DeviceRegister("get_device",
                    requestModel.getDevice_id(),
                    requestModel.getDevice_name(),
                    requestModel.getDevice_token(),
                    requestModel.getDevice_version(),
                    requestModel.getApp_version());
            responseCall.enqueue(new Callback<ResponseModel>() {
                @Override
                public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                    // An HTTP error response has a null body and shows the service error.
                    if (response != null && response.body() != null) {
                        onPostExecute(response.body());
                    } else {
                        Utility.NotifyFinish(activity, AppCommon.app_name, AppCommon.msg_Service_Error);
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel> call, Throwable t) {
                    // A call cancelled on purpose ends silently.
                    if (!call.isCanceled()) {
                        Utility.NotifyFinish(activity, AppCommon.app_name, AppCommon.msg_Service_Error);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Steps run in order inside one try. An exception at any step is logged and stops the
     * remaining steps, so the main screen is never opened. Such exceptions include a null status,
     * a null getAppShare(), or a non-numeric share count.
     */
    public void onPostExecute(ResponseModel model) {
        try {
            if (model.getStatus().equals(AppCommon.STATUS_SUCCESS)) {
                Gson gson = new Gson();
                String json = gson.toJson(model);
                // The entire response, not only its category list, is serialized and saved under
                // the category setting.
                Utility.setCategory(activity, json);
                if (model.getAppShare().getShareMessage() != null) {
                    String sharemsg = model.getAppShare().getShareMessage();
                    // Surrounding whitespace is trimmed before saving. A null message leaves any
                    // earlier saved value unchanged.
                    sharemsg = sharemsg.trim();
                    Utility.setAppShareMessage(activity, sharemsg);
                }
                if (model.getAppShare().getAppMessage() != null) {
                    String appmsg = model.getAppShare().getAppMessage();
                    appmsg = appmsg.trim();
                    Utility.setAppMessage(activity, appmsg);
                }
                if (model.getAppShareCount() != null && !model.getAppShareCount().equals("")) {
                    // For example, "5" stores 5. A value such as "five" throws, which skips both
                    // the delayed start and setsuggestedapp below.
                    Utility.setAppShareCount(activity, Integer.parseInt(model.getAppShareCount()));
                }

                //Delay for 1.2 seconds before opening the main screen
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        Intent mainIntent = new Intent(activity, MainActivity.class);

                        activity.startActivity(mainIntent);
                        activity.finish();
                    }
                }, 1200);
                // This runs immediately, before the delayed start, so MainActivity's static data
                // is set before that screen is created.
                MainActivity.setsuggestedapp(model);
            } else if (model.getStatus().equals(AppCommon.STATUS_ERROR)) {
                Utility.Notify(activity, AppCommon.app_name, model.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
