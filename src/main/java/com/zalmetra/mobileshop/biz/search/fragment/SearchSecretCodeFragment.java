/*
 * A centered dialog that presents a secret-code offer passed in the arguments and lets the user
 * claim it. onCreate reads the SearchPopupSecret and creates a SecretCodeHelper. onCreateView
 * fills two network images and two text views from the secret and wires up the close and claim
 * buttons. Claiming needs a logged-in session: it submits the secret id and, on success, opens the
 * order result screen before dismissing. When the view is destroyed, the dialog clears the
 * urgent-priority tag from the shared DialogQueue.
 */
package com.zalmetra.mobileshop.biz.search.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.bonus.secretcode.SubmitSecretOrderResultActivity;
import com.zalmetra.mobileshop.biz.search.protocol.SearchPopupSecret;

import app.net.callback.RequestCallback2;
import app.login.listeners.UserSession;
import notice.RequestError;
import exchange.ExchangeResult;
import app.popup.DialogQueue;
import secretcode.SecretCodeHelper;

public class SearchSecretCodeFragment extends DialogFragment {
    private NetImageView topImage;
    private NetImageView avatarImage;
    private TextView descText;
    private TextView nameText;
    private SearchPopupSecret secret;
    SecretCodeHelper secretPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog has no title bar and uses the Dialog_Center theme. setStyle has to run here,
        // before onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Center);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The secret is read from the key secret_code, and onCreateView reads its fields
            // directly. Without arguments the dialog dismisses itself, but the helper below is
            // still created.
            secret = arguments.getParcelable("secret_code");
        } else {
            dismiss();
        }
        secretPresenter = new SecretCodeHelper(getContext());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // The window may be null; when it exists it is pinned to the screen centre.
            window.setGravity(Gravity.CENTER);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_dialog_secret_code, container, false);
        this.topImage = (NetImageView) view.findViewById(R.id.search_dialog_secret_code_img_top);
        this.avatarImage = (NetImageView) view.findViewById(R.id.search_dialog_secret_code_img_avatar);
        this.nameText = (TextView) view.findViewById(R.id.search_dialog_secret_code_name);
        this.descText = (TextView) view.findViewById(R.id.search_dialog_secret_code_desc);
        this.topImage.setImageURI(this.secret.topImageUrl);
        this.avatarImage.setImageURI(this.secret.avatarUrl);
        this.descText.setText(this.secret.desc);
        this.nameText.setText(this.secret.name);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchSecretCodeFragment.this.dismiss();
            }
        });
        view.findViewById(R.id.search_dialog_secret_code_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.isLoggedIn()) {
                    // The first argument is passed as true, and the secret id identifies the offer
                    // being claimed. An error only closes the dialog, while a result first opens
                    // the result screen.
                    SearchSecretCodeFragment.this.secretPresenter.submit(true, SearchSecretCodeFragment.this.secret.secretId, new RequestCallback2(this) {
                        @Override
                        public void onMessage(String messages, RequestError status) {
                            SearchSecretCodeFragment.this.dismiss();
                        }

                        @Override
                        public void onResult(String messages, boolean fromCache, Object object) {
                            // The result may arrive after the dialog has been removed; in that
                            // case no activity is started and dismiss is skipped.
                            if (!SearchSecretCodeFragment.this.isAdded()) {
                                return;
                            }
                            // The callback's object is cast to ExchangeResult and handed to the
                            // result activity.
                            SubmitSecretOrderResultActivity.start(SearchSecretCodeFragment.this.getActivity(), (ExchangeResult) object);
                            SearchSecretCodeFragment.this.dismiss();
                        }
                    });
                } else {
                    // Logged-out users are sent to the universal login activity with 43 passed
                    // along, and the dialog is not dismissed.
                    ActivityUtils.startUniversalLoginActivity(SearchSecretCodeFragment.this.getContext(), 43);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The DialogQueue singleton drops the urgent-priority tag whenever this view is destroyed,
        // whichever button or path led there.
        DialogQueue.INSTANCE.removeTag(DialogQueue.getPriorityUrgent());
    }
}
