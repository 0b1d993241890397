/*
 * Shows the settings screen as a sheet that slides up from below the screen, can be dragged down
 * to close, and lists SettingItem rows through the inner SettingAdapter. The adapter binds each
 * row from its view type. The user row shows either the stored profile with a logout button or
 * Facebook and Google login buttons. Other rows get night-mode colours, the footer HTML, the
 * notification and night-mode switches, and phone numbers that can be dialled. Google login goes
 * from the sign-in intent through onActivityResult and handleGoogleSignIn to Firebase, then
 * loginWithGoogle. Facebook login goes through a Graph "me" request; both paths store the user,
 * call ApiAdapter.login with createLoginCallback, and then either close the screen or call
 * refreshList.
 */
package net.dratelin.extra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.ArrayList;
import java.util.Arrays;

import app.databinding.ActivitySettingBinding;

import res.AnimRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import net.dratelin.core.DrateLin;
import net.dratelin.core.base.ExActivity;
import net.dratelin.core.config.DynamicConfig;
import net.dratelin.core.dev.DevUtils;
import net.dratelin.core.dev.DeviceInfoActivator;
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.model.FooterSetting;
import net.dratelin.core.model.eventbus.EventBusCommentNightMode;
import net.dratelin.core.model.eventbus.EventBusNightMode;
import net.dratelin.core.myvne.MyVnExpress;
import net.dratelin.core.myvne.model.LoginHolder;
import net.dratelin.core.myvne.model.User;
import net.dratelin.core.myvne.model.UserHolder;
import net.dratelin.core.notify.NotifyManager;
import net.dratelin.core.task.Action;
import net.dratelin.core.task.Callback;
import net.dratelin.core.task.Task;
import net.dratelin.core.track.TypeLogin;
import net.dratelin.core.util.ApiUtils;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.DeviceUtils;
import net.dratelin.core.view.Progress;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import setting.SettingItem;
import setting.SettingItemType;

public class ActivitySetting extends ExActivity {

    private ActivitySettingBinding binding;

    /**
     * Background colour for rows and containers in night mode; in day mode the same places use
     * white.
     */
    public static final int LIGHT_GRAY_COLOR = DrateLin.INT_LIGHT_GRAY_COLOR;
    /**
     * Set in onCreate; handleGoogleSignIn and its completion listener read it, so it has to exist
     * before any sign-in result is delivered.
     */
    private FirebaseAuth firebaseAuth;
    /**
     * Assigned in onCreate before the first applyNightMode call, which calls notifyDataSetChanged
     * on it.
     */
    private SettingAdapter adapter;

    /**
     * Strips every run of whitespace before building the tel: URI, so "090 123 4567" becomes
     * "tel:0901234567". ACTION_DIAL only opens the dialer with the number filled in. The phone
     * argument must not be null, because replaceAll is called on it.
     */
    private void dialPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.replaceAll("\\s+", "")));
        startActivity(intent);
    }

    @Override
    protected void checkNavigationBar(int height) {
        // Pads the bottom of the sheet by the navigation bar height that ExActivity passes in, so
        // the sheet's content sits above that bar.
        findViewById(IdRes.llSetting).setPadding(0, 0, 0, height);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 225 is the request code the Google button passes to startActivityForResult. Every other
        // result, including the Facebook login started by logInWithReadPermissions, is handed to
        // the Facebook callback manager.
        if (requestCode == 225) {
            //Login google
            try {
                Progress.open(get());
                handleGoogleSignIn(data);
            } catch (Exception e) {
                // Any exception from the Google path is only printed here.
                e.printStackTrace();
            }
        } else {
            // The manager is null until the Facebook button has called
            // MyVnExpress.initCallbackManager; until then, results with other request codes are
            // dropped.
            if (MyVnExpress.getCallbackManager() != null) {
                MyVnExpress.getCallbackManager().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Takes the Google account from the sign-in result and turns its ID token into a Firebase
     * credential. A successful Firebase sign-in passes the current Firebase user to
     * loginWithGoogle, whose login callback later closes the progress dialog. A failed Firebase
     * sign-in, or a failed sign-in result, closes the progress dialog here.
     */
    private void handleGoogleSignIn(Intent data) {
        //Get Google account from intent
        com.google.android.gms.tasks.Task<GoogleSignInAccount> googleSignInAccountTask = GoogleSignIn.getSignedInAccountFromIntent(data);

        try {
            // getResult rethrows a failed or cancelled Google sign-in as ApiException, and the
            // catch below then closes the progress dialog.
            GoogleSignInAccount googleSignInAccount = googleSignInAccountTask.getResult(ApiException.class);

            if (googleSignInAccount != null) {
                Progress.open(this);

                // Only the ID token is passed; the access-token argument is null.
                AuthCredential authCredential = GoogleAuthProvider.getCredential(googleSignInAccount.getIdToken(), null);
                // The listener is registered with this activity as its scope, so Play services
                // removes it when the activity stops.
                firebaseAuth.signInWithCredential(authCredential)
                        .addOnCompleteListener(
                                this,
                                new OnCompleteListener<AuthResult>() {
                                    @Override
                                    public void onComplete(com.google.android.gms.tasks.Task<AuthResult> task) {
                                        if (task.isSuccessful()) {
                                            FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                                            loginWithGoogle(firebaseUser);
                                        } else {
                                            Progress.close();
                                        }
                                    }
                                });
            }
        } catch (ApiException e) {
            Progress.close();
        }
    }


    /**
     * Binds SettingItem rows, and each item's viewType supplies both the layout to inflate and the
     * view-type bucket. Because of that, a recycled convertView always comes from the same layout
     * as the row it is reused for.
     */
    public class SettingAdapter extends BaseAdapter {

        private ArrayList<SettingItem> items;
        /**
         * Used to inflate rows and to read night mode. LogoutRunnable also reads it directly to
         * look up the stored login type.
         */
        Context context;

        public SettingAdapter(Context context, ArrayList<SettingItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // One view type per SettingItemType constant, matching the ordinal returned by
            // getItemViewType. Every returned type therefore stays in the range 0 to count minus
            // 1, as ListView requires.
            return SettingItemType.values().length;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).viewType.ordinal();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SettingItem item = (SettingItem) getItem(position);

            // Night mode is read once per bind. The colours set in this call, and the night-mode
            // switch listener created here, all use this snapshot.
            final boolean nightMode = ConfigUtils.isNightMode(ActivitySetting.this);

            // Rows are inflated with no parent, and fonts are applied only on first inflation. A
            // recycled view keeps the fonts it got then.
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(item.viewType.layout, null);
                FontUtils.validateFonts(convertView);
            }

            if(item.viewType == SettingItemType.USER) {
                User user = MyVnExpress.getUser(get());
                // With a stored user, lLogin is shown, lUser is hidden, and the name, avatar and
                // logout button are filled in. Without one, the visibility is reversed and the
                // Facebook and Google buttons are wired.
                if(user != null) {
                    convertView.findViewById(IdRes.lLogin).setVisibility(View.VISIBLE);
                    convertView.findViewById(IdRes.lUser).setVisibility(View.GONE);

                    ImageView imgAvatar = (ImageView) convertView.findViewById(IdRes.imgAvatar);
                    TextView txtName = (TextView) convertView.findViewById(IdRes.txtName);
                    txtName.setText(user.nameOriginal);
                    txtName.setTextColor(Color.parseColor(nightMode?"#BFBFBF":"#000000"));
                    convertView.findViewById(IdRes.lLogin).setBackgroundColor(nightMode ? LIGHT_GRAY_COLOR : Color.WHITE);
                    // The default avatar is shown while the image loads and if loading fails. The
                    // URL passes through AppUtils.getUrl first.
                    Glide.with(get()).load(AppUtils.getUrl(user.avatarOriginal)).apply(new RequestOptions().error(DrawableRes.ic_default_avatar).placeholder(DrawableRes.ic_default_avatar)).into(imgAvatar);

                    // A new listener is attached on every bind, so it always carries the user read
                    // in this bind.
                    convertView.findViewById(IdRes.btnLogout).setOnClickListener(new LogoutClickListener(this, ActivitySetting.this, user));
                } else {
                    convertView.findViewById(IdRes.lLogin).setVisibility(View.GONE);
                    convertView.findViewById(IdRes.lUser).setVisibility(View.VISIBLE);

                    ((TextView) convertView.findViewById(IdRes.txtLoginNow)).setTextColor(Color.parseColor(nightMode ? "#BFBFBF" : "#000000"));

                    convertView.findViewById(IdRes.imgFacebook).setBackgroundResource(nightMode?DrawableRes.ic_facebook_black : DrawableRes.ic_facebook);
                    convertView.findViewById(IdRes.imgFacebook).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A callback manager is created and registered with LoginManager
                            // before each Facebook login. onActivityResult can then hand the login
                            // result to it.
                            MyVnExpress.initCallbackManager();
                            LoginManager loginManager = LoginManager.getInstance();
                            loginManager.registerCallback(MyVnExpress.getCallbackManager(), new FacebookCallback<LoginResult>() {
                                @Override
                                public void onSuccess(LoginResult loginResult) {



                                    try{
                                        // The access token is kept both for the stored User and
                                        // for the server login call.
                                        final String token = loginResult.getAccessToken().getToken();
                                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                                            @Override
                                            public void onCompleted(JSONObject object, GraphResponse response) {
                                                try {
                                                    // A null object means the Graph request returned no
                                                    // data. After the toast, the finally block below
                                                    // still runs and either closes the screen or
                                                    // refreshes the list.
                                                    if (object == null) {
                                                        AppUtils.showToast(get(), getString(StringRes.network_error));
                                                        return;
                                                    }
                                                    String id = object.getString("id");

                                                    User user = new User();
                                                    user.id = id;
                                                    // getString throws JSONException when a field is
                                                    // absent, for example when the response has no
                                                    // email. That case is caught below and shows the
                                                    // network-error toast.
                                                    user.name = user.nameOriginal = object.getString("name");
                                                    user.email = object.getString("email");
                                                    // Facebook users are stored with type 5;
                                                    // loginWithGoogle uses 6.
                                                    user.type = 5;
                                                    // The avatar URL is built from the Facebook id, and
                                                    // the same value goes into both avatar fields.
                                                    user.avatar = user.avatarOriginal = "http://graph.facebook.com/" + id + "/picture?type=large";
                                                    user.token = token;
                                                    user.session = "";
                                                    user.setting = "";
                                                    // RESULT_OK and the local user are set before the
                                                    // server login finishes. The server callback stores
                                                    // the returned user again if it succeeds.
                                                    setResult(RESULT_OK);
                                                    MyVnExpress.updateUser(user, get());
                                                    DrateLin.trackingLoginSuccessGTM(ActivitySetting.this, user.id,"Facebook");
                                                    TypeLogin.saveTypeLogin(get(),"Facebook");

                                                    // createLoginCallback closes the progress dialog
                                                    // and, on success, stores the server's user and
                                                    // updates the session token.
                                                    ApiAdapter.login(ActivitySetting.this, LoginHolder.facebook(token), createLoginCallback("Facebook", true));

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    AppUtils.showToast(get(), getString(StringRes.network_error));
                                                } finally {
                                                    // Runs after success, after a JSON failure and after
                                                    // the null-object return alike, so the screen is
                                                    // closed or redrawn in every case.
                                                    if (shouldCloseAfterLogin()) {
                                                        onBackPressed();
                                                    } else {
                                                        refreshList();
                                                    }
                                                }
                                            }
                                        });

                                        Bundle parameters = new Bundle();
                                        // Graph fields asked for; only id, name and email are read
                                        // above.
                                        parameters.putString("fields", "id,name,email,gender,birthday");
                                        request.setParameters(parameters);
                                        // The request runs asynchronously, and onCompleted above
                                        // receives its result.
                                        request.executeAsync();
                                    }catch (Exception e) {
                                        e.printStackTrace();
                                        AppUtils.showToast(get(), getString(StringRes.network_error));
                                    }


                                }

                                @Override
                                public void onCancel() {
                                    AppUtils.showToast(get(), "Lỗi đăng nhập!");
                                }

                                @Override
                                public void onError(FacebookException exception) {
                                    // The SDK's error message is shown as it is.
                                    AppUtils.showToast(get(), exception.getMessage());
                                }
                            });

                            // Starts the Facebook login. Its result comes back through
                            // onActivityResult, which hands it to the registered callback manager.
                            loginManager.logInWithReadPermissions(get(), Arrays.asList("email", "public_profile"));
                        }
                    });

                    convertView.findViewById(IdRes.imgGoogle).setBackgroundResource(nightMode?DrawableRes.ic_google_black : DrawableRes.ic_google);
                    convertView.findViewById(IdRes.imgGoogle).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent signInIntent = MyVnExpress.getGoogleApiClient(ActivitySetting.this).getSignInIntent();
                            // This request code has to match the 225 check in onActivityResult, or
                            // the Google result would go to the Facebook callback manager.
                            startActivityForResult(signInIntent, 225);
                        }
                    });

                    convertView.findViewById(IdRes.lUser).setBackgroundColor(ConfigUtils.isNightMode(context) ? LIGHT_GRAY_COLOR : Color.WHITE);

                }
            } else {
                // The dividers v3 and v4 exist only in some row layouts, hence the null checks.
                // The same holds for every view looked up in this branch.
                View divider = convertView.findViewById(IdRes.v3);
                if(divider != null) {
                    divider.setBackgroundColor(nightMode?Color.parseColor("#4d4d4d"):Color.parseColor("#ECECEC"));
                }

                View bottomDivider = convertView.findViewById(IdRes.v4);
                if(bottomDivider != null) {
                    bottomDivider.setBackgroundColor(nightMode?Color.parseColor("#4d4d4d"):Color.parseColor("#ECECEC"));
                }

                TextView txtTitle = (TextView) convertView.findViewById(IdRes.txtTitle);
                if(txtTitle != null) {
                    // The row titled "Footer" shows HTML built from DynamicConfig. The parts are
                    // added in this order: powered-by, license, email, phone, address, each only
                    // when its flag is set. For example, with showPowedBy false and showLicense
                    // and showEmail true, html is "" + license + email. When footerSetting is
                    // null, the text is left unset.
                    if(item.title.equals("Footer")) {
                        FooterSetting footerSetting = DynamicConfig.getFooterSetting(ActivitySetting.this);
                        if(footerSetting != null) {
                            txtTitle.setTextColor(Color.parseColor(nightMode?"#BFBFBF":"#999999"));
                            String html;

                            if(footerSetting.showPowedBy) {
                                html = footerSetting.powedBy;
                            } else {
                                // html starts as either powedBy or an empty string, so the later
                                // += steps append to it.
                                html = "";
                            }

                            if(footerSetting.showLicense) {
                                html += footerSetting.license;
                            }

                            if(footerSetting.showEmail) {
                                html += footerSetting.email;
                            }

                            if(footerSetting.showPhoneNumber) {
                                html += footerSetting.phomeNumber;
                            }


                            if(footerSetting.showAddress) {
                                html += footerSetting.address;
                            }

                            // The single-argument Html.fromHtml renders the joined fragments as
                            // styled text.
                            txtTitle.setText(Html.fromHtml(html));
                        }
                    } else {
                        txtTitle.setText(item.title);
                        txtTitle.setTextColor(Color.parseColor(nightMode?"#BFBFBF":"#000000"));
                    }
                    txtTitle.setBackgroundColor(ConfigUtils.isNightMode(context) ? LIGHT_GRAY_COLOR : Color.WHITE);
                }

                ImageView imgNotification = (ImageView) convertView.findViewById(IdRes.imgNotification);
                if(imgNotification != null) {
                    imgNotification.setImageResource(DrawableRes.ic_switch_off);

                    if (ConfigUtils.isNotification(ActivitySetting.this)) {
                        ConfigUtils.setNotification(ActivitySetting.this, true);
                        imgNotification.setImageResource(DrawableRes.ic_switch_on);
                    } else {
                        ConfigUtils.setNotification(ActivitySetting.this, false);
                        imgNotification.setImageResource(DrawableRes.ic_switch_off);
                    }

                    convertView.findViewById(IdRes.vSwitch).setBackgroundColor(ConfigUtils.isNightMode(context) ? LIGHT_GRAY_COLOR : Color.WHITE);
                    imgNotification.setBackgroundColor(ConfigUtils.isNightMode(context) ? LIGHT_GRAY_COLOR : Color.WHITE);
                    imgNotification.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click reads the stored flag rather than a snapshot, so taps
                            // alternate between on and off. The new state is sent to NotifyManager
                            // as "1" or "0".
                            if(!ConfigUtils.isNotification(ActivitySetting.this)) {
                                ConfigUtils.setNotification(ActivitySetting.this, true);
                                imgNotification.setImageResource(DrawableRes.ic_switch_on);
                                DrateLin.trackingSettingScreenGTM(get(), "Nhận thông báo");
                                NotifyManager.registerNotification(ActivitySetting.this, "1");
                            } else {
                                ConfigUtils.setNotification(ActivitySetting.this, false);
                                imgNotification.setImageResource(DrawableRes.ic_switch_off);
                                NotifyManager.registerNotification(ActivitySetting.this, "0");
                            }


                        }
                    });
                }


                ImageView imgNightMode  = (ImageView) convertView.findViewById(IdRes.imgNightMode);
                if(imgNightMode != null) {
                    imgNightMode.setBackgroundColor(ConfigUtils.isNightMode(context) ? LIGHT_GRAY_COLOR : Color.WHITE);


                    //Default ic_switch_off
                    imgNightMode.setImageResource(DrawableRes.ic_switch_off);
                    // vSwitch is also recoloured here, because a layout can carry this switch
                    // instead of the notification one.
                    convertView.findViewById(IdRes.vSwitch).setBackgroundColor(ConfigUtils.isNightMode(context) ? LIGHT_GRAY_COLOR : Color.WHITE);
                    if (nightMode) {
                        //ic_switch_on
                        ConfigUtils.setNightMode(ActivitySetting.this, true);
                        imgNightMode.setImageResource(DrawableRes.ic_switch_on);
                    } else{
                        //ic_switch_off
                        ConfigUtils.setNightMode(ActivitySetting.this, false);
                        imgNightMode.setImageResource(DrawableRes.ic_switch_off);
                    }

                    imgNightMode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the night-mode value captured when the row was bound.
                            // applyNightMode below calls notifyDataSetChanged, which rebinds the
                            // row and attaches a listener with the new value, so the next tap
                            // toggles back.
                            if(!nightMode) {
                                ConfigUtils.setNightMode(ActivitySetting.this, true);
                                imgNightMode.setImageResource(DrawableRes.ic_switch_on);
                                DrateLin.trackingNightModeGTM(get(), "Chế độ ban đêm", "Turn On");
                            }
                            else {
                                ConfigUtils.setNightMode(ActivitySetting.this, false);
                                imgNightMode.setImageResource(DrawableRes.ic_switch_off);
                                DrateLin.trackingNightModeGTM(get(), "Chế độ ban đêm", "Turn Off");
                            }


                            // Recolours this screen's own views and rebinds every visible row in
                            // the new mode.
                            applyNightMode();

                            // The events are posted as sticky, so subscribers that register later
                            // still receive the latest mode. Each event carries the name of the
                            // screen it targets as a string.
                            EventBus.getDefault().postSticky(new EventBusNightMode<>("ActivityMain.class", ConfigUtils.isNightMode(ActivitySetting.this)));
                            EventBus.getDefault().postSticky(new EventBusNightMode<>("ActivityArticleDetail.class", ConfigUtils.isNightMode(ActivitySetting.this)));
                            EventBus.getDefault().postSticky(new EventBusCommentNightMode<>("ActivityCommentDetail.class", ConfigUtils.isNightMode(ActivitySetting.this)));
                        }
                    });
                }


                // Read once per bind and kept final, so the click listeners below dial the numbers
                // from this same setting.
                final FooterSetting footerSetting = DynamicConfig.getFooterSetting(ActivitySetting.this);

                TextView officePhone = (TextView) convertView.findViewById(IdRes.txtOfficePhone);
                if(officePhone != null) {
                    if(footerSetting != null) {
                        // The label shows officePhone, but the dialled number comes from
                        // actionCall1, and the title from title1; all three come from separate
                        // fields.
                        officePhone.setText(footerSetting.officePhone);
                    }

                    officePhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no footer setting the tap does nothing.
                            if(footerSetting != null) {
                                dialPhone(footerSetting.actionCall1);
                            }
                        }
                    });

                    convertView.findViewById(IdRes.imgOfficePhone).setBackgroundResource(nightMode?DrawableRes.ic_dark_dev_call:DrawableRes.ic_dev_call);
                    TextView txtTitleOfficePhone = (TextView) convertView.findViewById(IdRes.txtTitleOfficePhone);
                    if(footerSetting != null) {
                        txtTitleOfficePhone.setText(footerSetting.title1);
                    }
                    txtTitleOfficePhone.setTextColor(nightMode?Color.parseColor("#595959") : Color.BLACK);
                }

                TextView adsPhone = (TextView) convertView.findViewById(IdRes.txtAdsPhone);
                if(adsPhone != null) {
                    if(footerSetting != null) {
                        // Same pattern as the office phone: the text shows adsPhone, the tap dials
                        // actionCall2, and the title comes from title2.
                        adsPhone.setText(footerSetting.adsPhone);
                    }

                    adsPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(footerSetting != null) {
                                dialPhone(footerSetting.actionCall2);
                            }

                        }
                    });

                    convertView.findViewById(IdRes.imgAdsPhone).setBackgroundResource(nightMode?DrawableRes.ic_dark_dev_call:DrawableRes.ic_dev_call);
                    TextView txtTitleAdsPhone = (TextView) convertView.findViewById(IdRes.txtTitleAdsPhone);
                    if(footerSetting != null) {
                        txtTitleAdsPhone.setText(footerSetting.title2);
                    }
                    txtTitleAdsPhone.setTextColor(nightMode?Color.parseColor("#595959") : Color.BLACK);
                }
            }



            return convertView;
        }
    }

    /**
     * Recolours the fixed views from the stored night-mode flag, then calls notifyDataSetChanged
     * so getView rebinds each row. adapter must already be set, which onCreate ensures before its
     * own call.
     */
    private void applyNightMode() {
        binding.txtTitle2.setTextColor(ConfigUtils.isNightMode(ActivitySetting.this) ? DrateLin.TITLE_SCREEN_COLOR : DrateLin.DEFAULT_LIGHT_COLOR);
        binding.lroot.setBackgroundColor(ConfigUtils.isNightMode(ActivitySetting.this) ? LIGHT_GRAY_COLOR : Color.WHITE);
        binding.v2.setBackgroundColor(ConfigUtils.isNightMode(ActivitySetting.this) ? Color.parseColor("#4d4d4d") : Color.parseColor("#EDEDED"));
        binding.lvSetting.setBackgroundColor(ConfigUtils.isNightMode(ActivitySetting.this) ? LIGHT_GRAY_COLOR : Color.WHITE);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is needed before any other step here, because the sheet, list and title are
        // all reached through it.
        binding = (ActivitySettingBinding) DataBindingUtil.setContentView(this, LayoutRes.activity_setting);
        firebaseAuth = FirebaseAuth.getInstance();
        loadAfterInit();

        // The sheet starts one screen height below its place, and the animation further down
        // slides it up to 0.
        binding.llSetting.setTranslationY((int) AppUtils.getScreenHeight());

        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.llSetting.getLayoutParams();
        // topMargin is 16dp plus the title bar height. It also serves as the drag origin, for
        // example 32 px + 48 px = 80 px on a 2x screen with a 48 px title bar.
        params.topMargin = AppUtils.dp2px(16.0) + DeviceUtils.getTitleBarHeight(this);

        binding.llSetting.setOnTouchListener(new View.OnTouchListener() {

            // Reset on every ACTION_DOWN and on release, so each gesture decides afresh whether it
            // may drag.
            boolean noneDrag = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Dragging works only when the touch starts within a band of dp2px(56.0)
                        // below topMargin, i.e. near the top of the sheet. Touches further down
                        // never move it.
                        noneDrag = event.getRawY() > params.topMargin + AppUtils.dp2px(56.0);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The sheet's top follows the finger: a raw Y of 300 px with a topMargin
                        // of 80 px gives a translation of 220 px.
                        if(!noneDrag) binding.llSetting.setTranslationY(event.getRawY() - params.topMargin);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        noneDrag = false;
                        // On release, a translation below half the screen width snaps the sheet
                        // back to 0, and anything further closes the screen. For example, on a
                        // 1080 px wide screen the cut-off is 540 px.
                        if(binding.llSetting.getTranslationY() < AppUtils.getScreenWidth()/2.0) binding.llSetting.animate().translationY(0).start();
                        else {
                            onBackPressed();
                        }

                        break;
                }

                // Every event is consumed, so this view keeps receiving the MOVE and UP events of
                // the gesture.
                return true;
            }
        });

        findViewById(IdRes.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        binding.llSetting.animate().translationY(0).start();

        // The adapter and the click listener share the same list, so a clicked position indexes
        // the item that was drawn there.
        final ArrayList<SettingItem> items = SettingItem.createItems();
        adapter = new SettingAdapter(ActivitySetting.this, items);
        binding.lvSetting.setAdapter(adapter);
        binding.lvSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SettingItem item = items.get(position);

                // Only ids 1, 2, 5 and 6 act on a row click. The switch and phone rows handle taps
                // on their own views instead.
                switch (item.id) {
                    case 1:
                        ActivityLocal.openViewedTab(get());
                        break;

                    case 2:
                        ActivityLocal.openSavedTab(get());
                        break;

                    case 5: //Tự động play
                        // Request code 3 is not checked in onActivityResult, so its result only
                        // goes to the Facebook callback manager when one exists.
                        startActivityForResult(new Intent(get(), ActivityAutoPlay.class), 3);
                        DrateLin.trackingPageViewGTM(get(),"Tự động phát video");

                        break;

                    case 6:
                        AppUtils.openAppInGooglePlayStore(get());
                        DrateLin.trackingSettingScreenGTM(get(), "Góp ý & đánh giá ứng dụng");
                        break;
                }
            }
        });



        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Opens the device-info dialog; DeviceInfoActivator decides when this runnable is
                // called from taps on binding.txtTitle2.
                DevUtils.showInfoDialogInfo(ActivitySetting.this);
            }
        };
        DeviceInfoActivator.init(binding.txtTitle2, 5, run);

        DrateLin.trackingPageViewGTM(this, "Thiết lập");

        // Runs after the adapter is set, because applyNightMode calls notifyDataSetChanged on it.
        applyNightMode();

        FontUtils.validateFonts(findViewById(android.R.id.content));
    }

    @Override
    public void onBackPressed() {
        try {
            // Slides the sheet down by one screen height. The activity finishes 200 ms later, with
            // the slide-out transition.
            binding.llSetting.animate().translationY((int) AppUtils.getScreenHeight());
            binding.llSetting.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // ActivitySetting.super is needed because a plain super inside the Runnable
                    // would refer to the Runnable's own superclass.
                    ActivitySetting.super.onBackPressed();
                    overridePendingTransition(AnimRes.ab_no_anim, AnimRes.ab_slide_out_top);
                }
            }, 200);
        } catch (Exception e) {}
    }


    //*******  Login *********** //

    public boolean shouldCloseAfterLogin() {
        // True only when the starting intent carries the extra "close_after_login" set to true.
        // Missing extras give false.
        boolean shoudl = false;
        if(getIntent().getExtras() != null) {
            shoudl = getIntent().getExtras().getBoolean("close_after_login", false);
        }
        return shoudl;
    }

    /**
     * Redraws the rows, so after a login or logout the user row switches between the profile and
     * the login buttons. LogoutRunnable calls it as well.
     */
    final void refreshList() {
        if(binding.lvSetting != null && binding.lvSetting.getAdapter() != null) {
            ((BaseAdapter) binding.lvSetting.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * The callback closes the progress dialog for any reply. Only a successful reply that carries
     * a user stores that user, closes or refreshes the screen, and updates the session token
     * through ApiUtils.
     */
    private Callback<UserHolder> createLoginCallback(final String type, final boolean event) {
        return new Callback<UserHolder>() {
            @Override
            public void onResponse(UserHolder response, String error) throws Exception {
                Progress.close();
                if (response != null && response.user != null && response.isSuccessful()) {
                    MyVnExpress.updateUser(response.user, get());
                    if(shouldCloseAfterLogin()) {
                        onBackPressed();
                    } else {
                        refreshList();
                    }

                    ApiUtils.updateSessionToken(ActivitySetting.this);
                }
            }
        };
    }

    /**
     * Runs GoogleAuthUtil.getToken, a blocking call, inside a Task action together with building
     * the User. The profile fields come from the Firebase user. onResponse then stores the user,
     * records tracking, and sends the token to ApiAdapter.login.
     */
    public void loginWithGoogle(final FirebaseUser firebaseUser) {
        try {
            if(firebaseUser == null) {
                return;
            }

            Task.submit(new Action<String>() {

                        User user;
                        @Override
                        public String onRunning() {
                            // The token stays empty when the email is null, and the user is still
                            // built. If getToken throws, user is never built and onResponse shows
                            // the network-error toast.
                            String token = "";
                            try {
                                String accountName = firebaseUser.getEmail();
                                if(accountName != null) {
                                    // Asks for an OAuth2 token with the profile and email scopes
                                    // for the signed-in account.
                                    token = GoogleAuthUtil.getToken(get(), TextUtils.isEmpty(accountName) ? "" : accountName, "oauth2:profile email");
                                }

                                if(firebaseUser != null) {
                                    user = new User();
                                    user.id = firebaseUser.getUid();
                                    user.name = user.nameOriginal = firebaseUser.getDisplayName();
                                    user.email = firebaseUser.getEmail();
                                    // Google users are stored with type 6, Facebook users with 5.
                                    user.type = 6;
                                    Uri photoUrl = firebaseUser.getPhotoUrl();
                                    user.avatar = user.avatarOriginal = photoUrl != null ? photoUrl.toString() : "";
                                    user.token = token;
                                    user.session = "";
                                    user.setting = "";
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return token;
                        }

                        @Override
                        public void onResponse(String tokenId) {
                            if(tokenId == null) {
                                AppUtils.showToast(get(), getString(StringRes.network_error));
                                return;
                            }
                            // user is null when an exception stopped onRunning before the user was
                            // built.
                            if(user != null) {
                                MyVnExpress.updateUser(user, get());
                                if(shouldCloseAfterLogin()) {
                                    onBackPressed();
                                } else {
                                    refreshList();
                                }

                                DrateLin.trackingLoginSuccessGTM(ActivitySetting.this, user.id, "Google");
                                TypeLogin.saveTypeLogin(get(), "Google");

                                setResult(RESULT_OK);
                                // The token sent here may be empty when the Firebase user had no
                                // email.
                                ApiAdapter.login(get(), LoginHolder.google(tokenId), createLoginCallback("Google", true));

                            } else {
                                AppUtils.showToast(get(), getString(StringRes.network_error));
                            }
                        }


                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
