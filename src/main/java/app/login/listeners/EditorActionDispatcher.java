/*
 * Routes one TextView editor action to whichever login, bind-phone, diary, comment-dialog or
 * search screen built this listener. Each constructor pairs an owner with a fixed kind code, and
 * onEditorAction switches on that code to cast the stored owner back and call its handler. Both
 * fields are final, so an instance stays bound to one owner for its whole life.
 */
package app.login.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import com.zalmetra.mobileshop.biz.account.session.PasswordLoginActivity;
import com.zalmetra.mobileshop.biz.account.session.PhoneNumberLoginActivity;
import com.zalmetra.mobileshop.biz.account.session.PhoneNumberLoginHalfPanelActivity;
import com.zalmetra.mobileshop.biz.account.setting.bindphone.BindPhoneInputNumberActivity;
import com.zalmetra.mobileshop.biz.account.setting.bindphone.BindPhoneVerifyCodeActivity;
import com.zalmetra.mobileshop.biz.community.DiaryPublishAttachGoodsActivity;
import com.zalmetra.mobileshop.biz.community.dialog.InputTextMsgDialog;
import com.zalmetra.mobileshop.biz.search.SearchActivity;
import com.zalmetra.mobileshop.biz.search.SearchResultActivity;

/**
 * Editor action listener that forwards to the static handler of the captured owner,
 * selected by the constructor that was used.
 */
public final class EditorActionDispatcher implements TextView.OnEditorActionListener {
    /**
     * Dispatch code fixed by the constructor: 0 to 4 and 6 to 9 map one-to-one to the owner types,
     * and no constructor sets 5.
     */
    public final int kind;
    /**
     * The owner, held as Object so one field covers all nine types; onEditorAction casts it back
     * by kind, and since both fields are set together in each constructor the cast matches the
     * owner's type.
     */
    public final Object target;

    /**
     * Kind 0 is the password-login screen, whose handler result becomes this listener's result.
     */
    public EditorActionDispatcher(PasswordLoginActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public EditorActionDispatcher(PhoneNumberLoginActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public EditorActionDispatcher(PhoneNumberLoginHalfPanelActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public EditorActionDispatcher(BindPhoneInputNumberActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public EditorActionDispatcher(BindPhoneVerifyCodeActivity target) {
        this.kind = 4;
        this.target = target;
    }

    public EditorActionDispatcher(DiaryPublishAttachGoodsActivity target) {
        this.kind = 6;
        this.target = target;
    }

    public EditorActionDispatcher(InputTextMsgDialog target) {
        this.kind = 7;
        this.target = target;
    }

    public EditorActionDispatcher(SearchActivity target) {
        this.kind = 8;
        this.target = target;
    }

    public EditorActionDispatcher(SearchResultActivity target) {
        this.kind = 9;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Kinds 0, 7 and 8 return the handler's result. The others always return false, leaving
        // the action unconsumed so the TextView's default handling still runs.
        switch (kind) {
            // Kinds 0 and 2 call an instance method on the owner; every other kind hands the owner
            // to a static handler as its first argument.
            case 0:
                return ((PasswordLoginActivity) target).handleEditorAction(v, actionId, event);
            case 1:
                PhoneNumberLoginActivity.onEditorAction((PhoneNumberLoginActivity) target, v, actionId, event);
                return false;
            case 2:
                ((PhoneNumberLoginHalfPanelActivity) target).handleEditorAction(v, actionId, event);
                return false;
            case 3:
                BindPhoneInputNumberActivity.onEditorAction(
                        (BindPhoneInputNumberActivity) target, v, actionId, event);
                return false;
            case 4:
                BindPhoneVerifyCodeActivity.onEditorAction(
                        (BindPhoneVerifyCodeActivity) target, v, actionId, event);
                return false;
            // Kind 5 is unused: BrandDetailSearchBar handles its search action in its own lambda.
            case 6:
                DiaryPublishAttachGoodsActivity.onEditorAction(
                        (DiaryPublishAttachGoodsActivity) target, v, actionId, event);
                return false;
            case 7:
                return InputTextMsgDialog.onEditorAction(
                        (InputTextMsgDialog) target, v, actionId, event);
            case 8:
                return SearchActivity.onEditorAction((SearchActivity) target, v, actionId, event);
            // Case 9 shares its branch with default; each constructor sets one of the listed
            // kinds, so no instance built here reaches the default label on its own.
            case 9:
            default:
                SearchResultActivity.onEditorAction((SearchResultActivity) target, v, actionId, event);
                return false;
        }
    }
}
