/*
 * Card view that inflates view_trainer_selection into itself and keeps references to its name,
 * description, avatar and play-button children. Created from XML, it reads the trainerName,
 * trainerDescription and trainerAvatar attributes and shows them at once. Created in code, it
 * starts empty. The setter overloads accept either text and image URIs or resource ids.
 */
package com.obtenex.suspension_trainer.ui.screens.trainer_selection;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenex.suspension_trainer.R;

public class TrainerSelectionView extends LinearLayout {
    private SimpleDraweeView mAvatarView;
    private TextView mDescriptionView;
    private TextView mNameView;
    private ImageView mSampleView;

    public TrainerSelectionView(Context context) {
        super(context);
        // Code-created views skip attribute reading and start blank.
        initializeUi(null);
    }

    public TrainerSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        XmlData data = getDataFromXml(attrs);
        initializeUi(data);
    }

    public TrainerSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        XmlData data = getDataFromXml(attrs);
        initializeUi(data);
    }

    private XmlData getDataFromXml(AttributeSet attrs) {
        // The style attribute and default style are both 0, so only attributes set directly on the
        // tag are read, even in the three-argument constructor.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TrainerSelectionView, 0, 0);
        String name = a.getString(R.styleable.TrainerSelectionView_trainerName);
        String description = a.getString(R.styleable.TrainerSelectionView_trainerDescription);
        // 0 is returned when no avatar is set, and setAvatar(int) then leaves the image unchanged.
        int avatarRes = a.getResourceId(R.styleable.TrainerSelectionView_trainerAvatar, 0);
        // The TypedArray is recycled only after all three values have been copied out.
        a.recycle();
        return new XmlData(name, description, avatarRes);
    }

    private void initializeUi(XmlData xmlData) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the returned root is this view, so the children are found inside
        // it.
        View rootView = inflater.inflate(R.layout.view_trainer_selection, this, true);

        mNameView = rootView.findViewById(R.id.trainer_selection_name);
        mDescriptionView = rootView.findViewById(R.id.trainer_selection_description);
        mAvatarView = rootView.findViewById(R.id.trainer_selection_avatar);
        mSampleView = rootView.findViewById(R.id.trainer_selection_play);

        // xmlData is null only for the code constructor.
        if (xmlData != null) {
            setName(xmlData.mName);
            setDescription(xmlData.mDescription);
            setAvatar(xmlData.mAvatarRes);
        }
    }

    public void setName(String name) {
        mNameView.setText(name);
    }

    /**
     * Treats the value as a string resource id; calling with an int literal picks this overload
     * rather than the String one.
     */
    public void setName(int nameRes) {
        mNameView.setText(nameRes);
    }

    public void setDescription(String description) {
        mDescriptionView.setText(description);
    }

    public void setDescription(int descriptionRes) {
        mDescriptionView.setText(descriptionRes);
    }

    public void setAvatar(int avatarRes) {
        // Skipping 0 keeps whatever image is already shown.
        if (avatarRes != 0) mAvatarView.setImageResource(avatarRes);
    }

    public void setAvatar(String avatarSrc) {
        // Loads the image through Fresco from a URI string, such as a trainer's image URL.
        mAvatarView.setImageURI(avatarSrc);
    }

    public void setSampleClicker(OnClickListener listener) {
        // Covers only the play button; clicks on the whole card are set with this view's own
        // setOnClickListener.
        mSampleView.setOnClickListener(listener);
    }

    /**
     * Holds the attribute values between reading them and applying them in initializeUi.
     */
    private class XmlData {
        int mAvatarRes;
        String mDescription;
        String mName;

        XmlData(String name, String description, int avatarRes) {
            mName = name;
            mDescription = description;
            mAvatarRes = avatarRes;
        }
    }
}
