/*
 * Hosts the playback chat fragment inside an inflated layout and decides when it is shown. The
 * fragment is created lazily on custom event -80053. Visibility is re-evaluated on that event, on
 * -80006 and on -80064, each time by the same rule: the component is visible only in landscape,
 * when PBUIUtils.isChatFloatRight reports true for the room, and when the last -80064 flag asked
 * for chat. Component event -80034 moves the fragment container by changing its bottom margin. The
 * room passed to the constructor is used for every check and is handed to the fragment.
 */
package com.baijiayun.videoplayer.ui.component;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.playback.chat.PBChatFragment;
import com.baijiayun.videoplayer.ui.utils.PBUIUtils;

public class ChatComponent extends BaseComponent {

    /**
     * Null until the first -80053 event. After that the same instance stays attached, so repeated
     * events never add a second fragment.
     */
    private PBChatFragment chatFragment;
    /**
     * Holds the last flag from event -80064. It is false until that event arrives, so chat stays
     * hidden even in the landscape float-right case.
     */
    private boolean isShowChat;
    private PBRoom pbRoom;
    private FrameLayout container;

    public ChatComponent(Context context, PBRoom pbRoom) {
        super(context);
        this.pbRoom = pbRoom;
        // The container must exist in the inflated layout, because -80034 reads its layout params
        // directly.
        container = (FrameLayout) findViewById(R.id.chat_content_container);
    }

    private void addChatFragment(PBRoom pbRoom) {
        // Only a FragmentActivity has a fragment manager to add to. With any other context nothing
        // is added and visibility is left as it was.
        if (getContext() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) getContext();
            if (chatFragment == null) {
                chatFragment = new PBChatFragment();
                chatFragment.setRoom(pbRoom);
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.add(R.id.chat_content_container, chatFragment, "chat_fragment");
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state, where a plain commit would throw.
                ft.commitAllowingStateLoss();
            }
            if (isLandscape && PBUIUtils.isChatFloatRight(pbRoom)) {
                if (isShowChat) {
                    setComponentVisibility(View.VISIBLE);
                } else {
                    setComponentVisibility(View.GONE);
                }
            } else {
                setComponentVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onComponentEvent(int event, Bundle bundle) {
        super.onComponentEvent(event, bundle);
        switch (event) {
            case -80034:
                boolean isResolutionShowing = bundle.getBoolean("bool_data");
                // The cast requires the container's parent to be a ConstraintLayout. The margin is
                // 68 dp when the flag is true and 0 otherwise, and calling setLayoutParams is what
                // makes the new margin take effect in layout.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) container.getLayoutParams();
                params.bottomMargin = isResolutionShowing ? UtilsKt.getDp(68) : 0;
                container.setLayoutParams(params);
                break;
            default:
        }
    }

    @Override
    public void onCustomEvent(int event, Bundle bundle) {
        super.onCustomEvent(event, bundle);
        switch (event) {
            case -80006:
                if (isLandscape && PBUIUtils.isChatFloatRight(pbRoom)) {
                    if (isShowChat) {
                        setComponentVisibility(View.VISIBLE);
                    } else {
                        setComponentVisibility(View.GONE);
                    }
                } else {
                    setComponentVisibility(View.GONE);
                }
                break;
            case -80053:
                addChatFragment(pbRoom);
                break;
            case -80064:
                // Unlike -80006, a failed landscape/float-right check here leaves visibility
                // unchanged. Only the flag is stored, for the next evaluation.
                isShowChat = bundle.getBoolean("bool_data");
                if (isLandscape && PBUIUtils.isChatFloatRight(pbRoom)) {
                    if (isShowChat) {
                        setComponentVisibility(View.VISIBLE);
                    } else {
                        setComponentVisibility(View.GONE);
                    }
                }
                break;
            default:
        }
    }

    @Override
    protected View onCreateComponentView(Context context) {
        return View.inflate(context, R.layout.bjy_pb_layout_chat_component, null);
    }

    @Override
    protected void setKey() {
        key = "chat_component";
    }

}
