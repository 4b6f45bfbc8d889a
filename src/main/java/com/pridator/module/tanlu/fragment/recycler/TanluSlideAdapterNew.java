/*
 * Shows a list of road-event items as slide cards. Each card has a video or photo, the poster's
 * avatar, a type label and chat, like and close controls. The constructor registers the adapter
 * with the register center and with the default EventBus. Through the bus, voice "up" events are
 * turned into ControlClickUpInfo posts, and StartPlayInfo restarts the player stored for a
 * position. Binding saves the holder's views into adapter fields, and the refresh helpers then
 * work on those fields, so they act on the holder currently being bound. Analytics events are
 * recorded for video plays and for chat and like clicks.
 */
package com.pridator.module.tanlu.fragment.recycler;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pridator.commons.debug.DebugConfig;
import com.pridator.map.uicontroller.EnumMapUI;
import com.pridator.module.common.entity.MarkerExploreWay;
import com.pridator.module.common.entity.MarkerExploreWayItem;
import com.pridator.module.tanlu.R;
import com.pridator.module.tanlu.callback.IThumbsUpCallback;
import com.pridator.module.tanlu.model.TanluModelData;
import com.pridator.module.tanlu.model.event.CloseWindowInfo;
import com.pridator.module.tanlu.model.event.ControlClickUpInfo;
import com.pridator.module.tanlu.model.event.StartPlayInfo;
import com.pridator.module.tanlu.model.event.VoiceControlUpInfo;
import com.pridator.module.tanlu.util.ChatUtil;
import com.pridator.module.tanlu.util.StringUtilKt;
import com.pridator.module.tanlu.util.Utils;
import com.pridator.module.tanlu.video.FullMediaActivity;
import com.pridator.module.tanlu.video.SimpleCoverVideoPlayer;
import com.pridator.module.tanlu.view.RoundLayout;
import com.pridator.service.adas.IMogoADASControlStatusChangedListener;
import com.pridator.service.analytics.IMogoAnalytics;
import com.pridator.service.imageloader.IMogoImageloader;
import com.pridator.service.imageloader.MogoImageView;
import com.pridator.service.module.IMogoRegisterCenter;
import com.pridator.utils.TipToast;
import com.pridator.utils.logger.Logger;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.zhidao.carchattingprovider.ICarsChattingProvider;
import com.zhidao.carchattingprovider.MogoDriverInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TanluSlideAdapterNew extends RecyclerView.Adapter<TanluSlideViewHolderNew>
        implements IMogoADASControlStatusChangedListener {

    /**
     * Created once and never reassigned in this class; setDatas only replaces its contents.
     */
    private List<MarkerExploreWay> markerExploreWayList = new ArrayList<>();

    private static final String TAG = "TanluSlideAdapterNew";
    private Context mContext;
    /**
     * This and the other view fields below are overwritten on every bind with the views of the
     * holder being bound. After binding they refer to the most recently bound item.
     */
    private TextView mAddressTv;
    private TextView mDistanceTv;
    private TextView mTimeTv;
    private SimpleCoverVideoPlayer simpleCoverVideoPlayer;

    private MogoImageView autoZoomInImageView;
    private MogoImageView mHeadImage;
    private ImageView mChatImage;
    private ImageView mLikeImage;
    private LinearLayout mLikeLayout;
    private TextView mTypeTv;
    private IMogoImageloader mogoImageloader;
    private ImageView mCloseImage;
    private RoundLayout mRoundLayout;

    private ICarsChattingProvider mCarsChattingProvider;

    /**
     * One builder is reused for every video bind; each bind sets the URL, the cache flag and the
     * play tag before build applies them to that player.
     */
    private GSYVideoOptionBuilder gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
    /**
     * Both keep the URLs from the last video bind. mImageUrl is read again in the empty check of
     * refreshVideoData.
     */
    private String mVideoUrl = "";
    private String mImageUrl = "";
    private IMogoAnalytics mAnalytics;
    private TanluModelData mTanluModelData;

    /**
     * Maps an adapter position to the player bound there so onHandlePlay can find it. A recycled
     * holder rebound at another position adds a second entry for the same player.
     */
    private HashMap<Integer, SimpleCoverVideoPlayer> playersByPosition = new HashMap<>();

    public TanluSlideAdapterNew(Context context,
                                IMogoAnalytics analytics,
                                TanluModelData tanluModelData,
                                IMogoImageloader mogoImageloader,
                                IMogoRegisterCenter mogoRegisterCenter) {
        this.mContext = context;
        this.mAnalytics = analytics;
        this.mTanluModelData = tanluModelData;
        this.mogoImageloader = mogoImageloader;

        // Resolved through the ARouter route at construction and used only by clickHead.
        mCarsChattingProvider =
                (ICarsChattingProvider) ARouter.getInstance().build("/callchat/provider").navigation();

        // Registered under TAG; the onCarStatusChanged callback below does nothing.
        mogoRegisterCenter.registerADASControlStatusChangedListener(TAG, this);
        // Registering here lets onVoiceControlUp and onHandlePlay receive events on the main
        // thread.
        EventBus.getDefault().register(this);
    }


    @NonNull
    @Override
    public TanluSlideViewHolderNew onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View inflate =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.tanlu_item_main_media_recycler_new,
                        parent,
                        false
                );
        return new TanluSlideViewHolderNew(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull TanluSlideViewHolderNew holder, int position) {
        // A null item returns early, so the holder keeps whatever it showed for its previous item.
        final MarkerExploreWay markerExploreWay = markerExploreWayList.get(position);
        if (markerExploreWay == null) {
            return;
        }

        // The views are looked up on every bind and not cached in the holder; the helpers called
        // below read these fields, so the lookups must come first.
        mAddressTv = holder.itemView.findViewById(R.id.tv_information_media_content);
        mDistanceTv = holder.itemView.findViewById(R.id.tv_information_media_distance);
        mTimeTv = holder.itemView.findViewById(R.id.tv_information_media_time);
        simpleCoverVideoPlayer = holder.itemView.findViewById(R.id.video_player_main);
        autoZoomInImageView = holder.itemView.findViewById(R.id.tanlu_photo_imageView);
        mHeadImage = holder.itemView.findViewById(R.id.tanlu_head_imageView);
        mChatImage = holder.itemView.findViewById(R.id.tanlu_chat_imageView);
        mLikeImage = holder.itemView.findViewById(R.id.tanlu_like_imageView);
        mLikeLayout = holder.itemView.findViewById(R.id.tanlu_like_layout);
        mTypeTv = holder.itemView.findViewById(R.id.tv_information_type);
        mCloseImage = holder.itemView.findViewById(R.id.tanlu_close_imageView);
        mRoundLayout = holder.itemView.findViewById(R.id.media_layout);

        // The close button posts a CloseWindowInfo with no data; closing is left to whatever
        // subscribes to it.
        mCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CloseWindowInfo());
            }
        });

        // The player is the default until handleMarkerExploreWay decides, and the position is
        // recorded even if the item turns out to be a photo.
        simpleCoverVideoPlayer.setVisibility(View.VISIBLE);
        autoZoomInImageView.setVisibility(View.GONE);
        playersByPosition.put(position, simpleCoverVideoPlayer);

        // poiType must be non-null, because both the switch in getTypeName and the equals call
        // below dereference it.
        mTypeTv.setText(getTypeName(markerExploreWay.getPoiType()));

        // Only "10015" gets the blue background; every other code, including unknown ones, gets
        // red.
        if (markerExploreWay.getPoiType().equals("10015")) {
            mTypeTv.setBackgroundResource(R.drawable.tanlu_type_button_blue_bg);
        } else {
            mTypeTv.setBackgroundResource(R.drawable.tanlu_event_type_red_bg);
        }

        mHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickHead(markerExploreWay);
            }
        });

        // Chat icon visibility is managed only when the machine type is 0; otherwise the icon
        // keeps its layout state. The online check runs only after canCall is true. The callbacks
        // read the mChatImage field when they run, not the view from the time of binding.
        if (DebugConfig.getCarMachineType() == 0) {
            if (markerExploreWay.getUserInfo() != null) {
                ChatUtil.isCanCall(mContext.getApplicationContext(), canCall -> {
                    Logger.d(TAG, " isCanCall  canCall = " + canCall + " >>>sn =" + markerExploreWay.getUserInfo().getSn());
                    if (canCall) {
                        ChatUtil.isOnLine(markerExploreWay.getUserInfo().getSn(), mContext.getApplicationContext(), online -> {
                            Logger.d(TAG, " isonline  online = " + online + " >>>sn =" + markerExploreWay.getUserInfo().getSn());
                            if (online) {
                                mChatImage.setVisibility(View.VISIBLE);
                            } else {
                                mChatImage.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        mChatImage.setVisibility(View.GONE);
                    }
                });
            } else {
                Logger.e(TAG, " markerExploreWay.getUserInfo() == null ");
                mChatImage.setVisibility(View.GONE);
            }
        }


        if (mogoImageloader != null) {
            // Without user info, an empty string is passed to the loader instead of an avatar URL.
            mogoImageloader.displayImage(markerExploreWay.getUserInfo() != null ? markerExploreWay.getUserInfo().getUserHead() : "", mHeadImage);
        }

        handleMarkerExploreWay(markerExploreWay);

        mChatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A chat click records a "v2x_road_event" of type "2", with a null id or sn sent
                // as an empty string, and then starts chatting with the item's user info and
                // location.
                traceTypeData(markerExploreWay.getInfoId() == null ? "" : markerExploreWay.getInfoId(),
                        "2",
                        markerExploreWay.getSn() == null ? "" : markerExploreWay.getSn());
                ChatUtil.callChatting(markerExploreWay.getUserInfo(), markerExploreWay.getLocation());
            }
        });

        mLikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animator is inflated again on each click and aimed at the like image inside
                // the clicked layout.
                AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.anim.v2x_like_heart_animation);
                animatorSet.setTarget(v.findViewById(R.id.tanlu_like_imageView));
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The event is recorded when the animation ends, before the infoId check.
                        // A like with an empty id still records type "1" and then shows the
                        // failure toast without calling thumbsUp.
                        traceTypeData(markerExploreWay.getInfoId() == null ? "" : markerExploreWay.getInfoId(),
                                "1",
                                markerExploreWay.getSn() == null ? "" : markerExploreWay.getSn());

                        if (TextUtils.isEmpty(markerExploreWay.getInfoId())) {
                            TipToast.shortTip("点赞失败");
                            return;
                        }
                        // Only an item with a non-empty infoId reaches thumbsUp, and each callback
                        // shows its own toast.
                        mTanluModelData.thumbsUp(markerExploreWay, new IThumbsUpCallback() {
                            @Override
                            public void onThumbsUpSuccess() {
                                TipToast.shortTip("点赞成功");
                                Logger.d(TAG, "onThumbsUpSuccess -------->");
                            }

                            @Override
                            public void onThumbsUpFail() {
                                TipToast.shortTip("点赞失败");
                                Logger.e(TAG, "onThumbsUpFail -------->");
                            }
                        });

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animatorSet.start();
            }
        });
    }

    /**
     * Without user info there is no card to show. A null sn or name is sent as an empty string,
     * but gender is passed through as-is.
     */
    public void clickHead(MarkerExploreWay markerExploreWay) {
        if (markerExploreWay.getUserInfo() == null) {
            return;
        }
        MogoDriverInfo mogoDriverInfo = new MogoDriverInfo();
        int age = markerExploreWay.getUserInfo().getAgeNumber();
        mogoDriverInfo.setAge(age);
        String gender = markerExploreWay.getUserInfo().getGender();
        mogoDriverInfo.setGender(gender);
        String sn = markerExploreWay.getUserInfo().getSn();
        mogoDriverInfo.setSn(sn != null ? sn : "");
        String name = markerExploreWay.getUserInfo().getUserName();
        mogoDriverInfo.setUserName(name != null ? name : "");
        mogoDriverInfo.setUserHead(markerExploreWay.getUserInfo().getUserHead());
        // The card type string is passed to the provider as a fixed constant, together with the
        // adapter's Context.
        mCarsChattingProvider.showUserWindow("CARD_TYPE_ROAD_CONDITION",
                mogoDriverInfo,
                mContext);
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return markerExploreWayList == null ? 0 : markerExploreWayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All items use a single view type.
        return super.getItemViewType(position);
    }


    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever items before it are added
        // or removed.
        return position;
    }

    /**
     * datas must be non-null, since addAll dereferences it. This method does not notify
     * RecyclerView, so callers must do that after updating the data.
     */
    public void setDatas(List<MarkerExploreWay> datas) {
        if (markerExploreWayList != null) {
            markerExploreWayList.clear();
            markerExploreWayList.addAll(datas);
            Logger.e(TAG, "setDatas  size = " + markerExploreWayList.size());
        }
    }


    private void handleMarkerExploreWay(MarkerExploreWay markerExploreWay) {
        if (markerExploreWay != null) {
            Logger.d(TAG, "markerExploreWay.getFileType() =" + markerExploreWay.getFileType());
            // fileType is a double compared exactly. Any value other than 0.0 or 1.0 (for example
            // 2.0) matches neither branch, so the player stays visible and the text fields keep
            // the previous item's values.
            if (markerExploreWay.getFileType() == 0.0) {
                // 图片
                refreshPhotoData(markerExploreWay);

            } else if (markerExploreWay.getFileType() == 1.0) {
                // 视频
                refreshVideoData(markerExploreWay);

            }
        } else {
            Logger.e(TAG, "handleMarkerExploreWay == null");

        }
    }

    private void refreshVideoData(MarkerExploreWay markerExploreWay) {
        // A null or empty item list shows the image view and returns before any text is set.
        if (markerExploreWay.getItems() == null) {
            showDefaultImage();
            return;
        }
        if (markerExploreWay.getItems().size() == 0) {
            showDefaultImage();
            return;
        }

        // Only the first item is used; its url is played and its thumbnail is the cover.
        String videoUrl = markerExploreWay.getItems().get(0).getUrl();
        mImageUrl = markerExploreWay.getItems().get(0).getThumbnail();
        Logger.d(TAG, "refreshVideoData mImageUrl = " + mImageUrl);

        mAddressTv.setText(markerExploreWay.getAddr());
        Logger.e(TAG, "refreshVideoData markerExploreWay.getAddr() = " + markerExploreWay.getAddr() + " >>>>videoUrl = " + videoUrl);

        mDistanceTv.setText("距离" + Utils.handleDistance(markerExploreWay.getDistance()));
        mTimeTv.setText(StringUtilKt.formatDate(markerExploreWay.getGenerateTime()));
        autoZoomInImageView.setVisibility(View.GONE);
        mVideoUrl = videoUrl;

        // If either URL is empty, the card falls back to a still image of the thumbnail. For
        // example, url "a.mp4" with an empty thumbnail takes this branch and loads an empty URL.
        if (TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(mImageUrl)) {
            simpleCoverVideoPlayer.setVisibility(View.GONE);
            autoZoomInImageView.setVisibility(View.VISIBLE);
            mogoImageloader.displayImage(mImageUrl, autoZoomInImageView);
        } else {
            autoZoomInImageView.setVisibility(View.GONE);
            simpleCoverVideoPlayer.setVisibility(View.VISIBLE);
            simpleCoverVideoPlayer.loadCoverImage(mImageUrl, mContext);
            // Caching while playing is turned off, and the options take effect on this player only
            // when build is called.
            gsyVideoOptionBuilder.setUrl(videoUrl).setCacheWithPlay(false).setPlayTag(TAG).build(simpleCoverVideoPlayer);
            // The thumbnail is copied to a final local so the lambda keeps this item's value even
            // after a later bind overwrites mImageUrl.
            final String thumbnail = mImageUrl;
            // The cast requires that mContext is an Activity.
            simpleCoverVideoPlayer.setFullClickListener(v -> FullMediaActivity.Companion.launch((Activity) mContext,
                    videoUrl, thumbnail, markerExploreWay.getAddr(), markerExploreWay.getGenerateTime()));
            // Clicking the start button programmatically starts playback as soon as the card is
            // bound.
            simpleCoverVideoPlayer.getStartButton().performClick();
        }


        // The play event is recorded in both branches, including when only a still image is shown.
        traceVideoPlayStatusData();
    }

    private void refreshPhotoData(MarkerExploreWay markerExploreWay) {
        if (markerExploreWay.getItems() == null) {
            Logger.e(TAG, "refreshPhotoData markerExploreWay.getItems() == null");
            showDefaultImage();
            return;
        }

        if (markerExploreWay.getItems().size() == 0) {
            Logger.e(TAG, "refreshPhotoData markerExploreWay.getItems().size() == 0");
            showDefaultImage();
            return;
        }

        mAddressTv.setText(markerExploreWay.getAddr());
        mDistanceTv.setText("距离 " + Utils.handleDistance(markerExploreWay.getDistance()));
        mTimeTv.setText(StringUtilKt.formatDate(markerExploreWay.getGenerateTime()));

        // Photos use the first item's url, not its thumbnail.
        String imageUrl = markerExploreWay.getItems().get(0).getUrl();
        simpleCoverVideoPlayer.setVisibility(View.GONE);
        autoZoomInImageView.setVisibility(View.VISIBLE);

        Logger.d(TAG, "refreshPhotoData imageUrl = " + imageUrl);
        mogoImageloader.displayImage(imageUrl, autoZoomInImageView);

    }

    /**
     * This switches to the image view but loads nothing into it, so the view keeps whatever it
     * last displayed.
     */
    private void showDefaultImage() {
        simpleCoverVideoPlayer.setVisibility(View.GONE);
        autoZoomInImageView.setVisibility(View.VISIBLE);
    }

    private void traceVideoPlayStatusData() {
        if (mAnalytics != null) {
            // The play event is sent without any properties.
            mAnalytics.track("CarNet_user_video_play", null);
        }
    }

    /**
     * Builds the dbid/type/sn properties for "v2x_road_event"; unlike the play event, it calls
     * mAnalytics without a null check.
     */
    private void traceTypeData(String id, String type, String sn) {

        Map<String, Object> properties = new HashMap<>();
        properties.put("dbid", id);
        properties.put("type", type);
        properties.put("sn", sn);
        mAnalytics.track("v2x_road_event", properties);

    }

    private void handlePrevious() {
        Logger.d(TAG, " handlePrevious  >> size= " + markerExploreWayList.size());
        // The adapter does not move the slide itself; it posts "1" for previous or "2" for next
        // for another subscriber to act on.
        EventBus.getDefault().post(new ControlClickUpInfo("1"));
    }

    private void handleNext() {
        Logger.d(TAG, " handleNext  >> size= " + markerExploreWayList.size());
        EventBus.getDefault().post(new ControlClickUpInfo("2"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceControlUp(VoiceControlUpInfo event) {
        Logger.d(TAG, "TanluSlideAdapter onVoiceControlUp -----type = " + event.type);

        // event.type must be non-null; any type other than "1" or "2" is ignored.
        if (event.type.equals("1")) {
            handlePrevious();
        } else if (event.type.equals("2")) {
            handleNext();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandlePlay(StartPlayInfo info) {
        Logger.d(TAG, "onHandlePlay  size  = " + playersByPosition.size() + " >> info.mPosition = " + info.mPosition);
        // A player must already be recorded for info.mPosition. Releasing it first makes the start
        // click below begin playback again from scratch.
        SimpleCoverVideoPlayer coverVideoPlayer = playersByPosition.get(info.mPosition);
        coverVideoPlayer.release();

        coverVideoPlayer.getStartButton().performClick();
        traceVideoPlayStatusData();
    }


    /**
     * This only drops the position-to-player references; it does not call anything on the players
     * themselves.
     */
    public void release() {
        //释放所有
        if (playersByPosition != null) {
            playersByPosition.clear();
        }
    }

    /**
     * Maps a poiType code to its display label; a code not listed here gets the same label as
     * "10015".
     */
    private String getTypeName(String type) {
        String typeName = "";
        switch (type) {
            case "10015":
                typeName = "实时路况";
                break;
            case "10003":
                typeName = "封路";
                break;
            case "10006":
                typeName = "施工";
                break;
            case "10002":
                typeName = "交通检查";
                break;
            case "10007":
                typeName = "拥堵";
                break;
            case "10011":
                typeName = "道路结冰";
                break;
            case "10010":
                typeName = "浓雾";
                break;
            case "10008":
                typeName = "道路积水";
                break;
            case "10013":
                typeName = "交通事故";
                break;
            default:
                typeName = "实时路况";
                break;
        }
        return typeName;
    }

    @Override
    public void onCarStatusChanged(boolean isCar) {

    }

    /**
     * Only the most recently bound item's layout is restyled. Before the first bind the field is
     * null and nothing happens, and modes other than night and light leave the background
     * unchanged.
     */
    public void onMapUiModeChanged(EnumMapUI mapUI) {
        if (mRoundLayout == null)
            return;
        switch (mapUI) {
            case Type_Night:
                Log.d("tanlu_ui", "Type_Night ---------> ");
                mRoundLayout.setBackgroundResource(R.drawable.shape_tanlu_top_bg);
                break;
            case Type_Light:
                Log.d("tanlu_ui", "Type_Light ---------> ");
                mRoundLayout.setBackgroundResource(R.drawable.shape_tanlu_top_bg_light);
                break;
        }
    }

}
