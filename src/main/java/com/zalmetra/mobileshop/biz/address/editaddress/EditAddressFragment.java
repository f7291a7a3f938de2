/*
 * Lets the user add or edit a shipping address, with one of two layouts chosen by
 * AppConfig.isFreeTaxActive(). In domestic mode a ConsigneeAddressView collects and checks the
 * fields. In duty-free mode the fragment's own fields, region picker, postcode and ID card photos
 * are used. onCreateView reads the arguments, wires the widgets held in Views, and binds an
 * existing address when view_type is 2. ID photos pass through PhotoSourceListener, the camera or
 * gallery callbacks, a crop in onActivityResult and PhotoRecognizeTask, which watermarks and
 * uploads the image and keeps the result in ocrFront or ocrBack. submitAddress validates the
 * input, calls AddressApi to add or update, and reports to EditAddressListener.
 */
package com.zalmetra.mobileshop.biz.address.editaddress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.editaddress.widget.ConsigneeAddressView;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.address.protocol.Region;
import com.zalmetra.mobileshop.biz.address.protocol.RegionDistrict;
import com.zalmetra.mobileshop.biz.order.protocol.Order;
import app.address.AddressApi;
import app.config.AppConfig;
import app.model.KeyValuePair;
import app.net.callback.TaskCallback;
import app.popup.DialogFactory;
import app.security.IdCardValidator;
import app.thread.ClipboardUtils;
import app.ui.drawable.PhotoUtils;
import app.ui.listener.EditAddressClickListener;
import app.util3.ViewUtils;
import notice.RequestError;

import java.io.File;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class EditAddressFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Region picker request. Its result carries four Region extras that fill area.
     */
    private static final int REQ_REGION = 1;

    /**
     * The take and from-local codes are package-visible because CameraCaptureCallback and
     * GalleryPickCallback start those activities on this fragment. Each crop code is only started
     * from onActivityResult itself.
     */
    static final int REQ_ID_PHOTO_TAKE_FRONT = 2;
    static final int REQ_ID_PHOTO_FROM_LOCAL_FRONT = 3;
    static final int REQ_ID_PHOTO_TAKE_BACK = 4;
    static final int REQ_ID_PHOTO_FROM_LOCAL_BACK = 5;
    private static final int REQ_ID_PHOTO_CROP_FRONT = 6;
    private static final int REQ_ID_PHOTO_CROP_BACK = 7;

    public final static int UNSET = 0;

    /**
     * viewType 1 submits as an add, and any other value as an update. The value 2 is the default
     * when the arguments lack view_type, and it also binds the passed address on creation.
     */
    private int viewType = UNSET;

    private Address address;
    private Order order;

    @Nullable
    private EditAddressListener listener;
    Views views = new Views();
    /**
     * Region ids for the address. bindAddress or the region picker result fills them, and in
     * domestic mode submitAddress replaces the whole object with the ConsigneeAddressView's area.
     */
    Address.AddressArea area = new Address.AddressArea();
    ConsigneeAddressView domesticAddressView;
    private View fullFuncContainer;
    private TextView dutyFreeTips;
    private View dutyFreeTipsContainer;

    AddressApi addressApi;
    /**
     * Upload results for the front and back ID photos. PhotoRecognizeTask sets them only when the
     * returned key is non-empty, and submitAddress lets their keys override the address's stored
     * image keys.
     */
    private KeyValuePair ocrFront;
    private KeyValuePair ocrBack;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.address_info_edit, container, false);

        // Without arguments, viewType stays UNSET and address and order stay null. Nothing is
        // bound and the default-address option stays visible.
        Bundle arg = getArguments();
        if (arg != null) {
            viewType = arg.getInt("view_type", 2);
            address = arg.getParcelable("address");
            order = arg.getParcelable("order");
        }

        domesticAddressView = view.findViewById(R.id.domestic_address_view);
        fullFuncContainer = view.findViewById(R.id.full_func_view_container);
        dutyFreeTips = view.findViewById(R.id.duty_free_address_tips);
        dutyFreeTipsContainer = view.findViewById(R.id.duty_free_address_tips_container);

        views.loading = view.findViewById(R.id.loading);
        views.name = view.findViewById(R.id.address_edit_name);
        views.phone = view.findViewById(R.id.address_edit_phone);
        views.areaContainer = view.findViewById(R.id.address_edit_area_container);
        views.areaContainer.setOnClickListener(this);
        views.areaText = view.findViewById(R.id.address_edit_area);
        views.areaPrefix = view.findViewById(R.id.address_edit_area_prefix);
        views.detail = view.findViewById(R.id.address_edit_detail);
        views.defaultCheck = view.findViewById(R.id.address_edit_default);
        views.defaultContainer = view.findViewById(R.id.address_edit_default_container);

        views.submit = view.findViewById(R.id.address_edit_submit);
        views.submit.setOnClickListener(this);

        views.root = view.findViewById(R.id.address_info_container);

        views.idPhotoContainer = view.findViewById(R.id.address_edit_id_photo_container);
        views.idPhotoTitle = view.findViewById(R.id.address_edit_id_photo_title);
        views.frontPhoto = view.findViewById(R.id.address_edit_id_photo_front);
        views.backPhoto = view.findViewById(R.id.address_edit_id_photo_back);
        views.frontEmpty = view.findViewById(R.id.address_edit_photo_front_empty);
        views.backEmpty = view.findViewById(R.id.address_edit_photo_back_empty);
        views.frontSelected = view.findViewById(R.id.address_edit_id_photo_front_selected);
        views.backSelected = view.findViewById(R.id.address_edit_id_photo_back_selected);

        views.frontEmpty.setOnClickListener(this);
        views.backEmpty.setOnClickListener(this);
        views.frontPhoto.setOnClickListener(this);
        views.backPhoto.setOnClickListener(this);
        views.postcodeContainer = view.findViewById(R.id.address_postcode_container);
        views.postcode = view.findViewById(R.id.address_postcode);
        views.postcode.addTextChangedListener(new RegionTextWatcher(this));

        // 无税
        if (AppConfig.isFreeTaxActive()) {
            views.name.setHint(R.string.address_name_hint_duty_free);
            views.phone.setHint(R.string.address_tel_hint_duty_free);
            views.areaPrefix.setText("都道府县:");
        } else {
            views.name.setHint(R.string.address_name_hint);
            views.phone.setHint(R.string.address_tel_hint);
            views.areaPrefix.setText("所在地区:");
        }

        // The ID photo container is hidden in both branches below, and no line in this class sets
        // it visible again.
        views.idPhotoContainer.setVisibility(GONE);
        // 免税店模式
        if (AppConfig.isFreeTaxActive()) {
            views.idPhotoContainer.setVisibility(GONE);
            views.postcodeContainer.setVisibility(View.VISIBLE);
            views.defaultContainer.setVisibility(GONE);
        } else {
            views.postcodeContainer.setVisibility(GONE);
        }

        // An edit tied to an order hides the default-address option.
        if (order != null) {
            views.defaultContainer.setVisibility(GONE);
        }

        // 免税店不支持国内地址
        if (!AppConfig.isFreeTaxActive()) {
            // Domestic mode hides the duty-free field container and uses ConsigneeAddressView
            // instead. submitAddress then reads every value from that view.
            fullFuncContainer.setVisibility(GONE);
            domesticAddressView.setVisibility(VISIBLE);
        } else {
            dutyFreeTipsContainer.setVisibility(VISIBLE);
            // The clickable OpenActivitySpan covers characters 34 to 41 of this text. If the text
            // changes, these offsets must change too, and setSpan throws when they fall outside
            // its length.
            SpannableStringBuilder ssb = new SpannableStringBuilder("您当前在免税店模式下，只支持日本国内地址，寄至中国请切回至国内模式 去国内模式>>");
            ssb.setSpan(new OpenActivitySpan(EditAddressFragment.this), 34, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what lets the span receive clicks.
            dutyFreeTips.setMovementMethod(LinkMovementMethod.getInstance());
            dutyFreeTips.setHighlightColor(Color.parseColor("#6C9FF9"));
            dutyFreeTips.setText(ssb);
        }

        views.recContainer = view.findViewById(R.id.address_rec_container);
        views.recInput = view.findViewById(R.id.address_rec_input);
        views.recClear = view.findViewById(R.id.address_rec_clear);
        views.recSubmit = view.findViewById(R.id.address_rec_submit);
        views.recExpandContainer = view.findViewById(R.id.address_rec_expand_container);
        views.recArrow = view.findViewById(R.id.address_rec_arrow);

        // The three recognize widgets share EditAddressClickListener, each with its own index.
        views.recExpandContainer.setOnClickListener(new EditAddressClickListener(this, 0));
        views.recClear.setOnClickListener(new EditAddressClickListener(this, 1));
        views.recSubmit.setOnClickListener(new EditAddressClickListener(this, 2));

        // addressApi is created before bindAddress and before any click can submit or recognize.
        // Every network call in this class goes through it.
        addressApi = new AddressApi(getContext());
        if (viewType == 2 && address != null) {
            bindAddress();
        }

        if (viewType != 2) {
            view.postDelayed(new androidx.activity.ScreenDelayedTask(this), 500);
        }

        return view;
    }

    public static void clearRecognizeInput(EditAddressFragment aefg, View v) {
        aefg.views.recInput.setText("");
    }

    /**
     * Visibility is the only state this checks. Any value other than GONE, including INVISIBLE, is
     * treated as expanded and collapses with a down arrow. GONE expands with an up arrow.
     */
    public static void toggleRecognizeArea(EditAddressFragment aefg, View v) {
        if (aefg.views.recContainer.getVisibility() == GONE) {
            aefg.views.recContainer.setVisibility(View.VISIBLE);
            aefg.views.recArrow.setImageResource(R.drawable.ic_arrow_up);
        } else {
            aefg.views.recContainer.setVisibility(GONE);
            aefg.views.recArrow.setImageResource(R.drawable.ic_arrow_down);
        }
    }

    /**
     * An empty box shows a toast and sends no request. The callback flag is true here and false
     * for clipboard text.
     */
    public static void recognizeInput(EditAddressFragment aefg, View v) {
        String input = aefg.views.recInput.getText().toString();
        if (TextUtils.isEmpty(input)) {
            ViewUtils.showBottomToast(aefg.getContext(), "请输入地址");
            return;
        }

        aefg.addressApi.analysisShearPlate(input, true, new RecognizeResultCallback(aefg, true));
    }

    /**
     * Empty or null clipboard text is ignored without any message.
     */
    public static void recognizeClipboard(EditAddressFragment aefg) {
        String address = ClipboardUtils.getText(aefg.getContext());
        if (!TextUtils.isEmpty(address)) {
            aefg.addressApi.analysisShearPlate(address, true, new RecognizeResultCallback(aefg, false));
        }
    }

    /**
     * PhotoSourceListener receives the dialog choice, asks for camera or storage permission, and
     * carries which side is being set (true for front).
     */
    private void openPhotoSourceDialog(boolean front) {
        DialogFactory.showPhotoSourceDialog(getContext(), new PhotoSourceListener(this, front));
    }

    /**
     * Requires a non-null address and existing views, so onCreateView must have run. The area ids
     * are copied too, so a submit without reopening the picker keeps the stored region. In
     * domestic mode the ConsigneeAddressView is filled as well.
     */
    private void bindAddress() {
        views.name.setText(address.consignee);
        views.phone.setText(address.mobile);
        views.postcode.setText(address.zipcode);

        area.countryId = address.country;
        area.provinceId = address.province;
        area.cityId = address.city;
        area.districtId = address.district;

        views.areaText.setText(address.getRegionText(true));
        views.detail.setText(address.address);

        String frontPath = address.idcardFrontImgUrl;
        String backPath = address.idcardBackImgUrl;
        showFrontPhoto(frontPath);
        showBackPhoto(backPath);

        if (!AppConfig.isFreeTaxActive()) {
            fullFuncContainer.setVisibility(GONE);
            domesticAddressView.setVisibility(VISIBLE);

            domesticAddressView.setName(address.consignee);
            domesticAddressView.setPhone(address.mobile);
            domesticAddressView.setRegion(area, address);
            domesticAddressView.setAddressDetail(address.address);
        }
    }

    /**
     * An empty or null path shows the placeholder. Otherwise the path is parsed as a Uri, either a
     * stored image URL or the value returned by an upload.
     */
    private void showBackPhoto(String backPath) {
        if (!TextUtils.isEmpty(backPath)) {
            views.backSelected.setVisibility(VISIBLE);
            views.backEmpty.setVisibility(GONE);
            views.backPhoto.setImageURI(Uri.parse(backPath));
        } else {
            views.backSelected.setVisibility(GONE);
            views.backEmpty.setVisibility(VISIBLE);
        }
    }

    /**
     * Same rule as showBackPhoto, for the front widgets.
     */
    private void showFrontPhoto(String frontPath) {
        if (!TextUtils.isEmpty(frontPath)) {
            views.frontSelected.setVisibility(VISIBLE);
            views.frontEmpty.setVisibility(GONE);
            views.frontPhoto.setImageURI(Uri.parse(frontPath));
        } else {
            views.frontSelected.setVisibility(GONE);
            views.frontEmpty.setVisibility(VISIBLE);
        }

    }

    /**
     * isAdd chooses between addAddress and updateAddress. The update path reads address.addressId,
     * so address must be set. Validation runs first and returns early on failure.
     */
    public void submitAddress(boolean isAdd) {
        boolean canSubmit = false;

        String nameTrimmed = views.name.getText().toString().trim();
        String phoneTrimmed = views.phone.getText().toString().trim();
        String detailTrimmed = views.detail.getText().toString().trim();

        // Domestic mode leaves all validation to ConsigneeAddressView.checkInput.
        if (!AppConfig.isFreeTaxActive()) {
            canSubmit = domesticAddressView.checkInput();
        } else {
            // The duty-free checks run in order, and the first failure shows a toast and moves
            // focus. A name of only spaces fails here because the value was trimmed first.
            if ("".equals(nameTrimmed)) {
                ViewUtils.showBottomToast(getContext(), getString(R.string.address_name_empty_warn));
                views.name.requestFocus();
                canSubmit = false;
            } else if (TextUtils.isEmpty(phoneTrimmed)) {
                ViewUtils.showBottomToast(getContext(), getString(R.string.address_phone_empty_warn));
                views.phone.requestFocus();
                canSubmit = false;
            } else if (!IdCardValidator.isValidFullId(phoneTrimmed) && !AppConfig.isFreeTaxActive()) {
                ViewUtils.showBottomToast(getContext(), getString(R.string.address_phone_format_warn));
                views.phone.requestFocus();
                canSubmit = false;
            } else if (area.isIncomplete()) {
                ViewUtils.showBottomToast(getContext(), getString(R.string.address_area_empty_warn));
                views.areaContainer.performClick();
                canSubmit = false;
            } else if (TextUtils.isEmpty(detailTrimmed)) {
                ViewUtils.showBottomToast(getContext(), getString(R.string.address_address_empty_warn));
                views.detail.requestFocus();
                canSubmit = false;
            } else {
                canSubmit = true;
            }
        }

        if(!canSubmit) {
            return;
        }

        // The submitted values are the untrimmed texts; trimming only served the empty checks. For
        // example, a name " A " passes and is sent with its spaces.
        String name = views.name.getText().toString();
        String phone = views.phone.getText().toString();
        String detail = views.detail.getText().toString();
        String postcode = views.postcode.getText().toString();
        boolean isDefault = views.defaultCheck.isChecked();
        // Image keys start as the stored address's keys and are replaced by any newly uploaded
        // photo. For a new address with no uploads, both stay null.
        String frontImgKey = address == null ? null : address.idcardFrontImgKey;
        String backImgKey = address == null ? null : address.idcardBackImgKey;
        if (ocrFront != null) {
            frontImgKey = ocrFront.key;
        }
        if (ocrBack != null) {
            backImgKey = ocrBack.key;
        }

        // Domestic mode takes name, phone, detail and area from ConsigneeAddressView and sends
        // null for the postcode and the image keys. The default flag still comes from this
        // fragment's checkbox.
        if (!AppConfig.isFreeTaxActive()) {
            name = domesticAddressView.getName();
            phone = domesticAddressView.getPhoneNum();
            detail = domesticAddressView.getAddressDetail();
            area = domesticAddressView.getCntArea();

            if (isAdd) {
                addressApi.addAddress(name, phone, detail, null,
                        area.countryId, area.provinceId, area.cityId, area.districtId, null, null, isDefault, false, addCallback);
            } else {
                addressApi.updateAddress(address.addressId,
                        name, phone, detail, null,
                        area.countryId, area.provinceId, area.cityId, area.districtId, null, null, isDefault, false, updateCallback);
            }
        } else {
            // Duty-free mode sends the postcode and the ID image keys.
            if (isAdd) {
                addressApi.addAddress(name, phone, detail, postcode,
                        area.countryId, area.provinceId, area.cityId, area.districtId, frontImgKey, backImgKey, isDefault, false, addCallback);
            } else {
                addressApi.updateAddress(address.addressId,
                        name, phone, detail, postcode,
                        area.countryId, area.provinceId, area.cityId, area.districtId, frontImgKey, backImgKey, isDefault, false, updateCallback);
            }
        }
    }

    /**
     * The listener gets the new id whatever the success flag says. Errors delivered through
     * onMessage are not acted on.
     */
    private TaskCallback<String> addCallback = new TaskCallback<String>() {
        @Override
        public void onResult(String tag, boolean success, String addressId) {
            if (listener != null) {
                listener.onAddressAdded(addressId);
            }
        }

        @Override
        public void onMessage(String tag, RequestError error) {
        }
    };

    /**
     * The listener gets the Address object this fragment was given, not one rebuilt from the
     * submitted fields.
     */
    private TaskCallback<Boolean> updateCallback = new TaskCallback<Boolean>() {
        @Override
        public void onResult(String tag, boolean success, Boolean ignore) {
            if (listener != null) {
                listener.onAddressUpdated(address);
            }
        }

        @Override
        public void onMessage(String tag, RequestError error) {
        }
    };

    /**
     * Binds at once, so call this only after onCreateView. Mode 1 makes a later submit an add.
     */
    public void setAddress(Address address, int mode) {
        this.address = address;
        this.viewType = mode;
        bindAddress();
    }

    public void setListener(EditAddressListener listener) {
        this.listener = listener;
    }

    /**
     * Every case needs RESULT_OK, so cancelled pickers, cameras and crops stop here. Photo results
     * go from take or pick, to crop, to PhotoRecognizeTask on the cropped file.
     */
    @Override
    public void onActivityResult(int req, int result, Intent data) {
        super.onActivityResult(req, result, data);
        if (result != Activity.RESULT_OK) {
            return;
        }

        switch (req) {
            case REQ_REGION:
                // All four Region extras are dereferenced, so the picker must return each one. For
                // example, names A, B, C and D show as "A B C D".
                if (data != null) {
                    Region country = data.getParcelableExtra("country_region");
                    Region province = data.getParcelableExtra("province_region");
                    Region city = data.getParcelableExtra("city_region");
                    Region district = data.getParcelableExtra("district_region");

                    area.countryId = country.id;
                    area.provinceId = province.id;
                    area.cityId = city.id;
                    area.districtId = district.id;

                    String countryName = country.name;
                    String provinceName = province.name;
                    String cityName = city.name;
                    String districtName = district.name;
                    views.areaText.setText(countryName + " " + provinceName + " " + cityName + " " + districtName);
                    // In duty-free mode the district must be a RegionDistrict, and its zipcode
                    // fills the postcode field.
                    if (AppConfig.isFreeTaxActive()) {
                        String zipcode = ((RegionDistrict)district).zipcode;
                        views.postcode.setText(zipcode);
                    }
                }
                break;
            case REQ_ID_PHOTO_FROM_LOCAL_FRONT: {
                try {
                    if (data != null) {
                        // A gallery result without a Uri shows an error toast and stops.
                        Uri uri = data.getData();
                        if (uri == null) {
                            ViewUtils.showBottomToastRes(getContext(), R.string.address_select_photo_error);
                            return;
                        }
                        Intent cropIntent = PhotoUtils.buildDefaultCropIntent(uri,
                                PhotoUtils.getPhotoFile("id_card_photo_front_crop.jpg"));
                        startActivityForResult(cropIntent, REQ_ID_PHOTO_CROP_FRONT);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            break;
            case REQ_ID_PHOTO_TAKE_FRONT: {
                try {
                    // The camera wrote to the file named in CameraCaptureCallback, so these names
                    // must match. The crop output goes to a fixed crop file.
                    Intent cropIntent = PhotoUtils.buildCropIntentFromFile(PhotoUtils.getPhotoFile("id_card_photo_front.jpg"), PhotoUtils.getPhotoFile("id_card_photo_front_crop.jpg"));
                    startActivityForResult(cropIntent, REQ_ID_PHOTO_CROP_FRONT);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            break;
            case REQ_ID_PHOTO_FROM_LOCAL_BACK: {
                try {
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri == null) {
                            ViewUtils.showBottomToastRes(getContext(), R.string.address_select_photo_error);
                            return;
                        }
                        Intent cropIntent = PhotoUtils.buildDefaultCropIntent(uri, PhotoUtils.getPhotoFile("id_card_photo_back_crop.jpg"));
                        startActivityForResult(cropIntent, REQ_ID_PHOTO_CROP_BACK);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            break;
            case REQ_ID_PHOTO_TAKE_BACK: {
                try {
                    Intent cropIntent = PhotoUtils.buildCropIntentFromFile(PhotoUtils.getPhotoFile("id_card_photo_back.jpg"), PhotoUtils.getPhotoFile("id_card_photo_back_crop.jpg"));
                    startActivityForResult(cropIntent, REQ_ID_PHOTO_CROP_BACK);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            break;
            case REQ_ID_PHOTO_CROP_FRONT: {
                // This name must match the crop output file given above. The task reads only from
                // this path.
                File cropped = PhotoUtils.getPhotoFile("id_card_photo_front_crop.jpg");
                if (cropped != null) {
                    new PhotoRecognizeTask("front").execute(cropped.getAbsolutePath());
                } else {
                    ViewUtils.showBottomToastRes(getContext(), R.string.address_select_photo_error);
                }
            }
            break;
            case REQ_ID_PHOTO_CROP_BACK: {
                File cropped = PhotoUtils.getPhotoFile("id_card_photo_back_crop.jpg");
                if (cropped != null) {
                    new PhotoRecognizeTask("back").execute(cropped.getAbsolutePath());
                } else {
                    ViewUtils.showBottomToastRes(getContext(), R.string.address_select_photo_error);
                }
            }
            break;
        }
    }

    /**
     * Watermarks and uploads a cropped ID photo off the main thread. onPreExecute shows the
     * activity's progress dialog, and onPostExecute hides it. The result is a KeyValuePair: its
     * key becomes the image key sent on submit, and its value is shown as the photo. An empty key
     * counts as failure.
     */
    class PhotoRecognizeTask extends AsyncTask<String, Integer,Object> {
        /** The owning fragment, for RegionPairCallback's error toast. */
        final EditAddressFragment fragment = EditAddressFragment.this;
        private String side;
        /**
         * Any side other than "front" is treated as the back. An empty side throws before the task
         * can run.
         */
        public PhotoRecognizeTask(String side) {
            this.side = side;
            if (TextUtils.isEmpty(side)) {
                throw new NullPointerException("类型不能为空");
            }
        }

        @Override
        protected Object doInBackground(String... strings) {
            String path = strings[0];
            File watermarkFile = null;
            if (side.equals("front")) {
                watermarkFile = PhotoUtils.getPhotoFile("id_card_photo_front_watermark.jpg");
            } else {
                watermarkFile = PhotoUtils.getPhotoFile("id_card_photo_back_watermark.jpg");
            }

            // A missing watermark file returns null, which onPostExecute reports as an error.
            if (watermarkFile == null) {
                return null;
            }

            // The cropped image at path is written with the watermark text to watermarkFile, and
            // that file is what gets uploaded.
            PhotoUtils.addWatermarkAndSave(path, watermarkFile.getAbsolutePath(), "仅供示例商城清关使用");
            KeyValuePair result = new KeyValuePair();
            // result is returned as soon as uploadIdCardImage returns. onPostExecute treats it as
            // uploaded only if RegionPairCallback has set a non-empty key by then.
            addressApi.uploadIdCardImage(new RegionPairCallback(this, result), watermarkFile);
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            KeyValuePair keyValuePair = (KeyValuePair)o;

            // When the fragment is no longer added, the widgets and stored keys are left alone and
            // dismissProgress is skipped.
            if (isAdded()) {
                if (keyValuePair != null && !TextUtils.isEmpty(keyValuePair.key)) {
                    if (side.equals("front")) {
                        showFrontPhoto(keyValuePair.value);
                        ocrFront = keyValuePair;
                    } else {
                        showBackPhoto(keyValuePair.value);
                        ocrBack = keyValuePair;
                    }
                } else {
                    ViewUtils.showBottomToastRes(getContext(), R.string.address_select_photo_error);
                }
                dismissProgress();
            }

        }

        @Override
        protected void onPreExecute() {
            // The host activity must be a BaseActivity for the cast below.
            super.onPreExecute();
            ((BaseActivity)getActivity()).showProgressDialog();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * A visible photo falls through to its empty-placeholder case, so tapping a shown photo
     * reopens the source dialog to replace it. A hidden photo ignores the tap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_edit_id_photo_front:
                if (!views.frontPhoto.isShown()) {
                    return;
                }
            case R.id.address_edit_photo_front_empty:
                openPhotoSourceDialog(true);
                break;
            case R.id.address_edit_id_photo_back:
                if (!views.backPhoto.isShown()) {
                    return;
                }
            case R.id.address_edit_photo_back_empty:
                openPhotoSourceDialog(false);
                break;
            case R.id.address_edit_area_container:
                Intent intent = new Intent(getContext(), RegionWheelPickActivity.class);
                // In duty-free mode the picker is given country "81".
                if (AppConfig.isFreeTaxActive()) {
                    intent.putExtra("country", "81");
                }
                startActivityForResult(intent, REQ_REGION);
                break;
            case R.id.address_edit_submit:
                // Focus is cleared and the keyboard hidden before validation, which may move focus
                // to a failing field.
                views.root.clearFocus();

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(views.root.getWindowToken(), 0);

                // Only viewType 1 adds. UNSET, 2 and any other value update.
                if (viewType == 1) {
                    submitAddress(true);
                } else {
                    submitAddress(false);
                }
                break;

        }
    }

    /**
     * Widget holder filled in onCreateView; its fields are null until then.
     */
    static class Views {
        LoadingView loading;
        EditText name;
        EditText phone;
        ViewGroup areaContainer;
        TextView areaText;
        EditText detail;
        View postcodeContainer;
        EditText postcode;

        View idPhotoContainer;
        TextView idPhotoTitle;
        NetImageView frontPhoto;
        NetImageView backPhoto;
        View frontEmpty;
        View backEmpty;

        View frontSelected;
        View backSelected;
        View defaultContainer;
        CheckBox defaultCheck;
        TextView areaPrefix;
        TextView submit;
        View root;

        View recContainer;
        EditText recInput;
        View recClear;
        View recSubmit;
        View recExpandContainer;
        ImageView recArrow;
    }

    /**
     * Receives finished saves and is set through setListener. When none is set, results are
     * dropped.
     */
    public interface EditAddressListener {
        void onAddressAdded(String addressId);
        void onAddressUpdated(@Nullable Address address);
    }
}
