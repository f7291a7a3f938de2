package com.zalmetra.mobileshop.biz.search.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.search.protocol.SearchPopupCard;
import com.zalmetra.mobileshop.databinding.SearchDialogCollectCardBinding;

import app.click.SchemeRouter;

/**
 * Centred dialog showing the collect-card popup of a search result (popup type "act828"): the
 * card image and its serial number; the confirm button opens the card's link, the rule text its
 * rules, the close icon dismisses it. The card comes in the arguments under "card_info"; without
 * it the dialog dismisses itself.
 */
public class SearchCollectCardFragment extends DialogFragment {
    private SearchPopupCard card;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Center);
        Bundle arguments = getArguments();
        if (arguments != null) {
            card = arguments.getParcelable("card_info");
        }
        if (card == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SearchDialogCollectCardBinding binding = SearchDialogCollectCardBinding.inflate(inflater, container, false);
        if (card != null) {
            binding.image.setImageURI(card.img);
            binding.noText.setText(card.serial);
            binding.confirmButton.setOnClickListener(v -> {
                SchemeRouter.openLink(getContext(), card.action);
                dismiss();
            });
            binding.ruleText.setOnClickListener(v -> SchemeRouter.openLink(getContext(), card.ruleAction));
        }
        binding.closeIcon.setOnClickListener(v -> dismiss());
        return binding.getRoot();
    }
}
