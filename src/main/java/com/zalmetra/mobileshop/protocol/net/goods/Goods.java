/*
 * Holds a shop item's full detail data on top of SimpleGoods and moves it between JSON and an
 * Android Parcel. fromJson fills the item from a server JSON object, reading each optional key
 * with the opt... lookups, so missing keys leave defaults or nulls instead of throwing. The Parcel
 * constructor and writeToParcel form a matched pair: the constructor reads back, in the same
 * order, exactly the values writeToParcel writes after the SimpleGoods part. Both constructors
 * first create empty lists, because fromJson appends into most of them rather than replacing them.
 */
package com.zalmetra.mobileshop.protocol.net.goods;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.net.brand.Brand;
import com.zalmetra.mobileshop.protocol.net.card.Video;
import com.zalmetra.mobileshop.protocol.net.common.ImgAction;
import com.zalmetra.mobileshop.protocol.net.common.Photo;
import com.zalmetra.mobileshop.protocol.net.community.Diary;
import com.zalmetra.mobileshop.protocol.net.community.WXGroupAdInfo;
import com.zalmetra.mobileshop.protocol.net.discover.Discover;
import com.zalmetra.mobileshop.protocol.net.goods.detail.ActivityCountdownInfo;
import com.zalmetra.mobileshop.protocol.net.goods.detail.Barrage;
import com.zalmetra.mobileshop.protocol.net.goods.detail.BondGoods;
import com.zalmetra.mobileshop.protocol.net.goods.detail.GoodDetailRecommendGoodsRankInfo;
import com.zalmetra.mobileshop.protocol.net.goods.detail.GoodsActionImage;
import com.zalmetra.mobileshop.protocol.net.goods.detail.GoodsAd;
import com.zalmetra.mobileshop.protocol.net.goods.detail.GoodsAttr;
import com.zalmetra.mobileshop.protocol.net.goods.detail.GoodsCommentInfo;
import com.zalmetra.mobileshop.protocol.net.goods.detail.GoodsCoupon;
import com.zalmetra.mobileshop.protocol.net.goods.detail.GoodsCover;
import com.zalmetra.mobileshop.protocol.net.goods.detail.GoodsDetailImage;
import com.zalmetra.mobileshop.protocol.net.goods.detail.GoodsNamePrefixFlag;
import com.zalmetra.mobileshop.protocol.net.goods.detail.GoodsPopularity;
import com.zalmetra.mobileshop.protocol.net.goods.detail.NewGuyPopInfo;
import com.zalmetra.mobileshop.protocol.net.goods.detail.PreSaleGoodsInfo;
import com.zalmetra.mobileshop.protocol.net.goods.detail.SimilarGoods;
import com.zalmetra.mobileshop.protocol.net.goods.detail.SwitchInfo;
import com.zalmetra.mobileshop.protocol.net.magazine.Magazine;
import com.zalmetra.mobileshop.protocol.net.rankboard.GoodsMustBuyBoard;
import com.zalmetra.mobileshop.protocol.net.share.Share;
import com.zalmetra.mobileshop.protocol.net.user.User;
import com.zalmetra.mobileshop.view.tagview.Tag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Detail-page form of a goods item; SimpleGoods keeps the base fields and their Parcel and JSON
 * handling, and this class adds the rest after them.
 */
public class Goods extends SimpleGoods {
    public WXGroupAdInfo wxGroupAdInfo;
    public PreSaleGoodsInfo preSaleInfo;
    /**
     * Always three slots; fromJson fills only indexes 0 to 2 of "goods_show_name", and the slots
     * stay null when that key is absent.
     */
    private String[] goodsShowNames;
    /**
     * Read with optLong, so a missing "act_left_time" gives 0.
     */
    public long actLeftTime;
    public Brand brand;
    /**
     * Album photos in server order, except that a valid cover post is put in front at index 0.
     */
    public ArrayList<Photo> photos;
    public ArrayList<Discover> topics;
    public ArrayList<Magazine> magazines;
    public ArrayList<Comment> comments;
    public Share share;
    public GoodsAd goodsAd;
    public GoodsAd guaranteeAd;
    public SimilarGoods alikeGoods;
    public ArrayList<Barrage> barrages;
    public GoodsCover coverPost;
    public Video coverVideo;
    public GoodsActionImage supplierInfo;
    public GoodsActionImage actCover;
    public String goodsSpec;
    public boolean lowResidue;
    public ShopInfo shopInfo;
    public SwitchInfo switchInfo;
    public GoodsCoupon coupon;
    public ArrayList<String> goodsIntroTags;
    public ImgAction activityAd;
    /**
     * Not created by either constructor, so it stays null until fromJson finds "detail_sort" or a
     * Parcel supplies a list.
     */
    public List<String> detailSort;
    public String predictShippingDesc;
    public GoodsMustBuyBoard selectedInfo;
    public List<GoodsPopularity> topRanks;
    public ActivityCountdownInfo activityCountdown;
    public NewGuyPopInfo newGuyPopInfo;
    public GoodsNamePrefixFlag goodsNamePrefixFlag;
    public String introAction;
    private String displayDesc;
    public GoodsCommentInfo commentInfo;
    public GoodDetailRecommendGoodsRankInfo recommendRankInfo;
    public boolean isMultiSpec;
    private String goodsSn;
    private String catId;
    private String goodsWeight;
    private String actStartTime;
    private String actEndTime;
    private boolean isPostFree;
    private boolean isBondedArea;
    /**
     * Filled from the JSON key "sell_point".
     */
    private String sellPoint2;
    private int commentCount;
    private String commentAction;
    private ArrayList<Tag> goodsTags;
    private ArrayList<SimpleGoods> guessGoods;
    public ArrayList<SimpleGoods> bestPartners;
    public List<Diary> diaries;
    public List<Video> videos;
    public List<GoodsAttr> attributes;
    public List<GoodsDetailImage> productImages;
    public List<GoodsDetailImage> agreementImages;
    public List<GoodsDetailImage> questionAnswers;
    public List<BondGoods> bundleList;
    /**
     * Used by the Parcel framework to rebuild a Goods and to size arrays of them; both methods
     * only forward to the helpers above.
     */
    public static final Parcelable.Creator<Goods> CREATOR = new Parcelable.Creator<Goods>() {
        private static Goods createGoods(Parcel parcel) {
            return new Goods(parcel);
        }

        private static Goods[] newGoodsArray(int i) {
            return new Goods[i];
        }

        @Override
        public final Goods createFromParcel(Parcel x0) {
            return createGoods(x0);
        }

        @Override
        public final Goods[] newArray(int x0) {
            return newGoodsArray(x0);
        }
    };

    /**
     * Creates the empty lists that fromJson appends into; fields left out here, such as
     * detailSort, brand and share, start as null.
     */
    public Goods() {
        this.goodsShowNames = new String[3];
        this.photos = new ArrayList<>();
        this.topics = new ArrayList<>();
        this.magazines = new ArrayList<>();
        this.comments = new ArrayList<>();
        this.guessGoods = new ArrayList<>();
        this.diaries = new ArrayList<>();
        this.videos = new ArrayList<>();
        this.attributes = new ArrayList<>();
        this.bestPartners = new ArrayList<>();
        this.productImages = new ArrayList<>();
        this.agreementImages = new ArrayList<>();
        this.questionAnswers = new ArrayList<>();
        this.lowResidue = false;
        this.barrages = new ArrayList<>();
        this.goodsIntroTags = new ArrayList<>();
        this.topRanks = new ArrayList<>();
        this.bundleList = new ArrayList<>();
    }

    /**
     * Must stay in step with writeToParcel: after SimpleGoods reads its part, every value is read
     * in the same order and with the matching type, so adding, removing or reordering a field on
     * one side only shifts every later read onto the wrong bytes.
     */
    protected Goods(Parcel parcel) {
        super(parcel);
        // These empty lists are the same defaults as in the no-argument constructor; most are then
        // replaced by the lists read below.
        this.goodsShowNames = new String[3];
        this.photos = new ArrayList<>();
        this.topics = new ArrayList<>();
        this.magazines = new ArrayList<>();
        this.comments = new ArrayList<>();
        this.guessGoods = new ArrayList<>();
        this.diaries = new ArrayList<>();
        this.videos = new ArrayList<>();
        this.attributes = new ArrayList<>();
        this.bestPartners = new ArrayList<>();
        this.productImages = new ArrayList<>();
        this.agreementImages = new ArrayList<>();
        this.questionAnswers = new ArrayList<>();
        this.lowResidue = false;
        this.barrages = new ArrayList<>();
        this.goodsIntroTags = new ArrayList<>();
        this.topRanks = new ArrayList<>();
        this.bundleList = new ArrayList<>();
        // Each nested object is read with its own class loader so that its CREATOR can be found.
        this.preSaleInfo = (PreSaleGoodsInfo) parcel.readParcelable(PreSaleGoodsInfo.class.getClassLoader());
        // Replaces the three-slot array with whatever array was written, which keeps the length it
        // had when it was written.
        this.goodsShowNames = parcel.createStringArray();
        this.goodsSn = parcel.readString();
        this.catId = parcel.readString();
        this.brand = (Brand) parcel.readParcelable(Brand.class.getClassLoader());
        this.goodsWeight = parcel.readString();
        this.actStartTime = parcel.readString();
        this.actEndTime = parcel.readString();
        this.actLeftTime = parcel.readLong();
        // Booleans travel as one byte each: 1 for true and 0 for false, so any nonzero byte reads
        // back as true.
        this.isPostFree = parcel.readByte() != 0;
        this.isBondedArea = parcel.readByte() != 0;
        this.photos = parcel.createTypedArrayList(Photo.CREATOR);
        this.topics = parcel.createTypedArrayList(Discover.CREATOR);
        this.magazines = parcel.createTypedArrayList(Magazine.CREATOR);
        this.sellPoint2 = parcel.readString();
        this.commentCount = parcel.readInt();
        this.commentInfo = (GoodsCommentInfo) parcel.readParcelable(GoodsCommentInfo.class.getClassLoader());
        this.commentAction = parcel.readString();
        this.comments = parcel.createTypedArrayList(Comment.CREATOR);
        this.share = (Share) parcel.readParcelable(Share.class.getClassLoader());
        this.goodsTags = parcel.createTypedArrayList(Tag.CREATOR);
        this.guessGoods = parcel.createTypedArrayList(SimpleGoods.CREATOR);
        this.diaries = parcel.createTypedArrayList(Diary.CREATOR);
        this.videos = parcel.createTypedArrayList(Video.CREATOR);
        this.attributes = parcel.createTypedArrayList(GoodsAttr.CREATOR);
        this.guaranteeAd = (GoodsAd) parcel.readParcelable(GoodsAd.class.getClassLoader());
        this.goodsAd = (GoodsAd) parcel.readParcelable(GoodsAd.class.getClassLoader());
        this.bestPartners = parcel.createTypedArrayList(SimpleGoods.CREATOR);
        this.productImages = parcel.createTypedArrayList(GoodsDetailImage.CREATOR);
        this.questionAnswers = parcel.createTypedArrayList(GoodsDetailImage.CREATOR);
        this.coverPost = (GoodsCover) parcel.readParcelable(GoodsCover.class.getClassLoader());
        this.coverVideo = (Video) parcel.readParcelable(Video.class.getClassLoader());
        this.displayDesc = parcel.readString();
        this.actCover = (GoodsActionImage) parcel.readParcelable(GoodsActionImage.class.getClassLoader());
        this.supplierInfo = (GoodsActionImage) parcel.readParcelable(GoodsActionImage.class.getClassLoader());
        this.goodsSpec = parcel.readString();
        this.lowResidue = parcel.readByte() != 0;
        this.introAction = parcel.readString();
        this.barrages = parcel.createTypedArrayList(Barrage.CREATOR);
        this.shopInfo = (ShopInfo) parcel.readParcelable(ShopInfo.class.getClassLoader());
        this.coupon = (GoodsCoupon) parcel.readParcelable(GoodsCoupon.class.getClassLoader());
        this.goodsIntroTags = parcel.createStringArrayList();
        this.isMultiSpec = parcel.readByte() != 0;
        this.switchInfo = (SwitchInfo) parcel.readParcelable(SwitchInfo.class.getClassLoader());
        this.activityAd = (ImgAction) parcel.readParcelable(ImgAction.class.getClassLoader());
        this.detailSort = parcel.createStringArrayList();
        this.predictShippingDesc = parcel.readString();
        // readList adds into the list it is given, so a new empty list is created first; without
        // it, the elements would be appended after any earlier entries.
        this.topRanks = new ArrayList();
        parcel.readList(this.topRanks, GoodsPopularity.class.getClassLoader());
        this.selectedInfo = (GoodsMustBuyBoard) parcel.readParcelable(GoodsMustBuyBoard.class.getClassLoader());
        // Same pattern as topRanks: a fresh list, then readList fills it with BondGoods built
        // through their class loader.
        this.bundleList = new ArrayList();
        parcel.readList(this.bundleList, BondGoods.class.getClassLoader());
        this.alikeGoods = (SimilarGoods) parcel.readParcelable(SimilarGoods.class.getClassLoader());
        this.recommendRankInfo = (GoodDetailRecommendGoodsRankInfo) parcel.readParcelable(GoodDetailRecommendGoodsRankInfo.class.getClassLoader());
    }

    /**
     * Lets SimpleGoods parse its own fields first, then reads the detail fields; a null object
     * leaves only what the parent did. Lists that existed before the call get the new entries
     * appended, while goodsTags, detailSort, topRanks and bundleList are replaced with new lists.
     */
    @Override
    public void fromJson(JSONObject obj) {
        super.fromJson(obj);
        if (obj != null) {
            this.preSaleInfo = PreSaleGoodsInfo.fromJson(obj.optJSONObject("pre_sale_info"));
            this.goodsSn = obj.optString("goods_sn");
            this.catId = obj.optString("cat_id");
            // The brand object is built from "brand_info", but its description comes from the
            // top-level "brand_desc" key, not from inside "brand_info".
            JSONObject optJSONObject = obj.optJSONObject("brand_info");
            if (optJSONObject != null) {
                this.brand = new Brand();
                this.brand.parseJson(optJSONObject);
                this.brand.brandDesc = obj.optString("brand_desc");
            }
            this.goodsWeight = obj.optString("goods_weight");
            this.actStartTime = obj.optString("act_start_time");
            this.actEndTime = obj.optString("act_end_time");
            this.actLeftTime = obj.optLong("act_left_time");
            // Flags count as true only when the JSON value is exactly 1; a missing key reads as 0
            // and so as false.
            this.isPostFree = obj.optInt("is_post_free") == 1;
            this.isBondedArea = obj.optInt("is_bonded_area") == 1;
            this.sellPoint2 = obj.optString("sell_point");
            this.displayDesc = obj.optString("display_desc");
            this.goodsSpec = obj.optString("goods_spec");
            this.lowResidue = obj.optInt("is_low_residue") == 1;
            this.isMultiSpec = obj.optInt("is_multi_spec") == 1;
            this.predictShippingDesc = obj.optString("predict_shipping_desc");
            JSONObject optJSONObject2 = obj.optJSONObject("supplier_info");
            if (optJSONObject2 != null) {
                this.supplierInfo = new GoodsActionImage(optJSONObject2);
            }
            JSONObject optJSONObject3 = obj.optJSONObject("act_cover_info");
            if (optJSONObject3 != null) {
                this.actCover = new GoodsActionImage(optJSONObject3);
            }
            JSONObject optJSONObject4 = obj.optJSONObject("comment_info");
            if (optJSONObject4 != null) {
                this.commentInfo = new GoodsCommentInfo();
                this.commentInfo.parseJson(optJSONObject4);
            }
            JSONObject optJSONObject5 = obj.optJSONObject("shop_info");
            if (optJSONObject5 != null) {
                this.shopInfo = ShopInfo.fromJson(optJSONObject5);
            }
            // Built even when "coupon_activity_info" is missing, so GoodsCoupon receives null in
            // that case.
            this.coupon = new GoodsCoupon(obj.optJSONObject("coupon_activity_info"));
            this.switchInfo = SwitchInfo.fromJson(obj.optJSONObject("switching_popup_info"));
            // Magazines sit under "magazine_info"."list"; list elements that are not JSON objects
            // are skipped here.
            JSONObject optJSONObject6 = obj.optJSONObject("magazine_info");
            if (optJSONObject6 != null) {
                JSONArray optJSONArray = optJSONObject6.optJSONArray("list");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject optJSONObject7 = optJSONArray.optJSONObject(i);
                        if (optJSONObject7 != null) {
                            Magazine magazine = new Magazine();
                            magazine.parseJson(optJSONObject7);
                            this.magazines.add(magazine);
                        }
                    }
                }
            }
            // The count, the action and the comment list all come from "user_comment_info";
            // without that object they keep their earlier values.
            JSONObject optJSONObject8 = obj.optJSONObject("user_comment_info");
            if (optJSONObject8 != null) {
                this.commentCount = optJSONObject8.optInt("comment_count");
                this.commentAction = optJSONObject8.optString("action");
                JSONArray optJSONArray2 = optJSONObject8.optJSONArray("comment_list");
                if (optJSONArray2 != null) {
                    for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                        Comment comment = new Comment();
                        comment.loadFromJson(optJSONArray2.optJSONObject(i2));
                        this.comments.add(comment);
                    }
                }
            }
            JSONObject optJSONObject9 = obj.optJSONObject("guarantee_info");
            if (optJSONObject9 != null) {
                this.guaranteeAd = new GoodsAd();
                this.guaranteeAd.parseJson(optJSONObject9);
            }
            // Unlike guaranteeAd, this ad is filled field by field from the keys "action",
            // "ad_img" and "ad_img_scale".
            JSONObject optJSONObject10 = obj.optJSONObject("goods_ad");
            if (optJSONObject10 != null) {
                this.goodsAd = new GoodsAd();
                this.goodsAd.action = optJSONObject10.optString("action");
                this.goodsAd.imageUrl = optJSONObject10.optString("ad_img");
                // optDouble returns NaN when "ad_img_scale" is missing, so the cast gives a NaN
                // scale rather than 0.
                this.goodsAd.scale = (float) optJSONObject10.optDouble("ad_img_scale");
            }
            // Album entries are appended in order; this runs before the cover-post step below,
            // which is what lets the cover end up in front.
            JSONArray optJSONArray3 = obj.optJSONArray("albums");
            if (optJSONArray3 != null) {
                for (int i3 = 0; i3 < optJSONArray3.length(); i3++) {
                    JSONObject optJSONObject11 = optJSONArray3.optJSONObject(i3);
                    Photo photo = new Photo();
                    photo.parseJson(optJSONObject11);
                    this.photos.add(photo);
                }
            }
            // The cover is used only when the object exists and "img_middle" is present and not
            // JSON null. It is kept as coverPost and also inserted as the first photo; for
            // example, two album photos plus a cover give three photos, with the cover at index 0.
            JSONObject optJSONObject12 = obj.optJSONObject("cover_post_info");
            if (optJSONObject12 != null && !optJSONObject12.isNull("img_middle")) {
                this.coverPost = new GoodsCover(optJSONObject12);
                this.photos.add(0, new Photo(optJSONObject12));
            }
            JSONObject optJSONObject13 = obj.optJSONObject("cover_video_info");
            if (optJSONObject13 != null) {
                this.coverVideo = new Video(optJSONObject13);
            }
            // The loop runs over the three slots, not over the JSON array. Indexes past the
            // array's end give an empty string from optString, so ["A"] yields {"A", "", ""}, and
            // extra names beyond the third are ignored.
            JSONArray optJSONArray4 = obj.optJSONArray("goods_show_name");
            if (optJSONArray4 != null) {
                for (int i4 = 0; i4 < this.goodsShowNames.length; i4++) {
                    String optString = optJSONArray4.optString(i4);
                    if (optString == null) {
                        optString = "";
                    }
                    this.goodsShowNames[i4] = optString;
                }
            }
            JSONArray optJSONArray5 = obj.optJSONArray("topics");
            if (optJSONArray5 != null) {
                for (int i5 = 0; i5 < optJSONArray5.length(); i5++) {
                    JSONObject optJSONObject14 = optJSONArray5.optJSONObject(i5);
                    Discover discover = new Discover();
                    discover.parseJson(optJSONObject14);
                    this.topics.add(discover);
                }
            }
            // A fresh tag list is made on each parse, so earlier tags are dropped even when
            // "goods_tags" is absent.
            this.goodsTags = new ArrayList<>();
            JSONArray optJSONArray6 = obj.optJSONArray("goods_tags");
            if (optJSONArray6 != null) {
                int length = optJSONArray6.length();
                for (int i6 = 0; i6 < length; i6++) {
                    Tag tag = new Tag(optJSONArray6.optJSONObject(i6));
                    this.goodsTags.add(tag);
                }
            }
            // A new Share is always created and parsed, even when the "share" object is missing.
            this.share = new Share();
            this.share.fromJson(obj.optJSONObject("share"));
            JSONArray optJSONArray7 = obj.optJSONArray("guess_goods");
            if (optJSONArray7 != null) {
                for (int i7 = 0; i7 < optJSONArray7.length(); i7++) {
                    JSONObject optJSONObject15 = optJSONArray7.optJSONObject(i7);
                    SimpleGoods simpleGoods = new SimpleGoods();
                    simpleGoods.fromJson(optJSONObject15);
                    this.guessGoods.add(simpleGoods);
                }
            }
            JSONObject optJSONObject16 = obj.optJSONObject("best_partner");
            if (optJSONObject16 != null) {
                JSONArray optJSONArray8 = optJSONObject16.optJSONArray("list");
                if (optJSONArray8 != null) {
                    for (int i8 = 0; i8 < optJSONArray8.length(); i8++) {
                        JSONObject optJSONObject17 = optJSONArray8.optJSONObject(i8);
                        SimpleGoods simpleGoods2 = new SimpleGoods();
                        simpleGoods2.fromJson(optJSONObject17);
                        this.bestPartners.add(simpleGoods2);
                    }
                }
            }
            // Each "post_info" entry feeds both a Diary and its User; the user's image is then set
            // from the entry's own "user_imgurl" key.
            JSONArray optJSONArray9 = obj.optJSONArray("post_info");
            if (optJSONArray9 != null) {
                int length2 = optJSONArray9.length();
                for (int i9 = 0; i9 < length2; i9++) {
                    JSONObject optJSONObject18 = optJSONArray9.optJSONObject(i9);
                    Diary diary = new Diary(optJSONObject18);
                    diary.user = new User(optJSONObject18);
                    diary.user.imgUrl = optJSONObject18.optString("user_imgurl");
                    this.diaries.add(diary);
                }
            }
            JSONObject optJSONObject19 = obj.optJSONObject("video_info");
            if (optJSONObject19 != null) {
                JSONArray optJSONArray10 = optJSONObject19.optJSONArray("list");
                if (optJSONArray10 != null) {
                    int length3 = optJSONArray10.length();
                    for (int i10 = 0; i10 < length3; i10++) {
                        Video video = new Video(optJSONArray10.optJSONObject(i10));
                        this.videos.add(video);
                    }
                }
            }
            JSONArray optJSONArray11 = obj.optJSONArray("attribute_info");
            if (optJSONArray11 != null) {
                int length4 = optJSONArray11.length();
                for (int i11 = 0; i11 < length4; i11++) {
                    GoodsAttr goodsAttr = new GoodsAttr(optJSONArray11.optJSONObject(i11));
                    this.attributes.add(goodsAttr);
                }
            }
            JSONArray optJSONArray12 = obj.optJSONArray("product_imgs");
            if (optJSONArray12 != null) {
                int length5 = optJSONArray12.length();
                for (int i12 = 0; i12 < length5; i12++) {
                    GoodsDetailImage goodsDetailImage = new GoodsDetailImage(optJSONArray12.optJSONObject(i12));
                    this.productImages.add(goodsDetailImage);
                }
            }
            JSONArray optJSONArray13 = obj.optJSONArray("agreement_imgs");
            if (!anetwork.channel.h.CommonUtils.a(optJSONArray13)) {
                for (int i13 = 0; i13 < optJSONArray13.length(); i13++) {
                    this.agreementImages.add(new GoodsDetailImage(optJSONArray13.optJSONObject(i13)));
                }
            }
            JSONArray optJSONArray14 = obj.optJSONArray("question_answer");
            if (optJSONArray14 != null) {
                int length6 = optJSONArray14.length();
                for (int i14 = 0; i14 < length6; i14++) {
                    GoodsDetailImage goodsDetailImage2 = new GoodsDetailImage(optJSONArray14.optJSONObject(i14));
                    this.questionAnswers.add(goodsDetailImage2);
                }
            }
            JSONObject optJSONObject20 = obj.optJSONObject("bomb_info");
            if (optJSONObject20 != null) {
                JSONArray optJSONArray15 = optJSONObject20.optJSONArray("list");
                if (optJSONArray15 != null) {
                    for (int i15 = 0; i15 < optJSONArray15.length(); i15++) {
                        Barrage barrage = new Barrage();
                        barrage.parseJson(optJSONArray15.optJSONObject(i15));
                        this.barrages.add(barrage);
                    }
                }
            }
            // Only the "name" of each tag is kept. introAction is taken whenever the
            // "goods_intro_tags" object exists, even if it has no "list".
            JSONObject optJSONObject21 = obj.optJSONObject("goods_intro_tags");
            if (optJSONObject21 != null) {
                JSONArray optJSONArray16 = optJSONObject21.optJSONArray("list");
                if (optJSONArray16 != null) {
                    int length7 = optJSONArray16.length();
                    for (int i16 = 0; i16 < length7; i16++) {
                        this.goodsIntroTags.add(optJSONArray16.optJSONObject(i16).optString("name"));
                    }
                }
                this.introAction = optJSONObject21.optString("action");
            }
            JSONObject optJSONObject22 = obj.optJSONObject("activity_ad_info");
            if (optJSONObject22 != null) {
                this.activityAd = new ImgAction();
                this.activityAd.parseJson(optJSONObject22);
            }
            // When "detail_sort" is present it replaces any earlier list, keeping each element as
            // a string; when it is absent the old value, possibly null, stays.
            JSONArray optJSONArray17 = obj.optJSONArray("detail_sort");
            if (optJSONArray17 != null) {
                this.detailSort = new ArrayList();
                int length8 = optJSONArray17.length();
                for (int i17 = 0; i17 < length8; i17++) {
                    this.detailSort.add(optJSONArray17.optString(i17));
                }
            }
            // As with detailSort, the constructor's empty list is replaced only when "top_rank" is
            // present.
            JSONArray optJSONArray18 = obj.optJSONArray("top_rank");
            if (optJSONArray18 != null) {
                this.topRanks = new ArrayList();
                int length9 = optJSONArray18.length();
                for (int i18 = 0; i18 < length9; i18++) {
                    this.topRanks.add(new GoodsPopularity(optJSONArray18.optJSONObject(i18)));
                }
            }
            // Each "bundle_list" element is parsed into a BondGoods, in a new list that replaces
            // the old one.
            JSONArray optJSONArray19 = obj.optJSONArray("bundle_list");
            if (optJSONArray19 != null) {
                this.bundleList = new ArrayList();
                int length10 = optJSONArray19.length();
                for (int i19 = 0; i19 < length10; i19++) {
                    BondGoods bondGoods = new BondGoods();
                    bondGoods.parseJson(optJSONArray19.optJSONObject(i19));
                    this.bundleList.add(bondGoods);
                }
            }
            // These factory calls get the nested object or null straight from opt lookups, with no
            // null check here.
            this.selectedInfo = GoodsMustBuyBoard.fromJson(obj.optJSONObject("selected_info"));
            JSONObject optJSONObject23 = obj.optJSONObject("alike_goods");
            if (optJSONObject23 != null) {
                this.alikeGoods = new SimilarGoods();
                this.alikeGoods.parseFromJson(optJSONObject23);
            }
            this.recommendRankInfo = GoodDetailRecommendGoodsRankInfo.fromJson(obj.optJSONObject("recommend"));
            this.activityCountdown = ActivityCountdownInfo.fromJson(obj.optJSONObject("activity_countdown"));
            this.newGuyPopInfo = NewGuyPopInfo.fromJson(obj.optJSONObject("login_pop"));
            WXGroupAdInfo.Parser parser = WXGroupAdInfo.PARSER;
            this.wxGroupAdInfo = WXGroupAdInfo.Parser.fromJson(obj.optJSONObject("wxgroup"), 3.6d);
            this.goodsNamePrefixFlag = GoodsNamePrefixFlag.fromJson(obj.optJSONObject("goods_name_prefix_flag"));
        }
    }

    /**
     * Returns 0: none of the written values needs special Parcel handling such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the SimpleGoods part first and then every detail field in the exact order the Parcel
     * constructor reads them; any change here needs the same change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Nested objects are written with writeParcelable, which also records their class, so the
        // reader can build them again with the class loader it passes in.
        dest.writeParcelable(this.preSaleInfo, flags);
        dest.writeStringArray(this.goodsShowNames);
        dest.writeString(this.goodsSn);
        dest.writeString(this.catId);
        dest.writeParcelable(this.brand, flags);
        dest.writeString(this.goodsWeight);
        dest.writeString(this.actStartTime);
        dest.writeString(this.actEndTime);
        dest.writeLong(this.actLeftTime);
        dest.writeByte((byte) (this.isPostFree ? 1 : 0));
        dest.writeByte((byte) (this.isBondedArea ? 1 : 0));
        // writeTypedList stores only the elements' own data, so the matching read must name the
        // right CREATOR, as the Parcel constructor does with Photo.CREATOR and the rest.
        dest.writeTypedList(this.photos);
        dest.writeTypedList(this.topics);
        dest.writeTypedList(this.magazines);
        dest.writeString(this.sellPoint2);
        dest.writeInt(this.commentCount);
        dest.writeParcelable(this.commentInfo, flags);
        dest.writeString(this.commentAction);
        dest.writeTypedList(this.comments);
        dest.writeParcelable(this.share, flags);
        dest.writeTypedList(this.goodsTags);
        dest.writeTypedList(this.guessGoods);
        dest.writeTypedList(this.diaries);
        dest.writeTypedList(this.videos);
        dest.writeTypedList(this.attributes);
        dest.writeParcelable(this.guaranteeAd, flags);
        dest.writeParcelable(this.goodsAd, flags);
        dest.writeTypedList(this.bestPartners);
        dest.writeTypedList(this.productImages);
        dest.writeTypedList(this.questionAnswers);
        dest.writeParcelable(this.coverPost, flags);
        dest.writeParcelable(this.coverVideo, flags);
        dest.writeString(this.displayDesc);
        dest.writeParcelable(this.actCover, flags);
        dest.writeParcelable(this.supplierInfo, flags);
        dest.writeString(this.goodsSpec);
        dest.writeByte((byte) (this.lowResidue ? 1 : 0));
        dest.writeString(this.introAction);
        dest.writeTypedList(this.barrages);
        dest.writeParcelable(this.shopInfo, flags);
        dest.writeParcelable(this.coupon, flags);
        dest.writeStringList(this.goodsIntroTags);
        dest.writeByte((byte) (this.isMultiSpec ? 1 : 0));
        dest.writeParcelable(this.switchInfo, flags);
        dest.writeParcelable(this.activityAd, flags);
        dest.writeStringList(this.detailSort);
        dest.writeString(this.predictShippingDesc);
        // topRanks and bundleList use plain writeList, which records each element's type; they are
        // read back with readList and not createTypedArrayList.
        dest.writeList(this.topRanks);
        dest.writeParcelable(this.selectedInfo, flags);
        dest.writeList(this.bundleList);
        dest.writeParcelable(this.alikeGoods, flags);
        dest.writeParcelable(this.recommendRankInfo, flags);
    }
}
