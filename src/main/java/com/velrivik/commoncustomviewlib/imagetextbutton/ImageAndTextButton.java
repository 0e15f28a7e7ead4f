/*
 * Builds a compound button by inflating layout_image_and_text_button into this RelativeLayout and
 * filling its icon, label and background from XML attributes. The constructor first reads the
 * attributes into fields, then init applies them to the inflated children. The two public setters
 * work only after construction, because they use child views that init looks up.
 */
package com.velrivik.commoncustomviewlib.imagetextbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velrivik.commoncustomviewlib.R;
import com.velrivik.commoncustomviewlib.utils.DensityUtil;

/**
 * @Describe:左侧图片右侧文字按钮
 */
public class ImageAndTextButton extends RelativeLayout {
    /**
     * textSize, iconRes and backgroundRes use -1 to mean "not given", and init skips any of them
     * still at -1 so the layout's own defaults stay. When there are no attrs, all three remain -1.
     */
    private String text = "";
    private float textSize = -1;
    private int iconRes = -1;
    private int backgroundRes = -1;
    /**
     * textColor has a separate flag because -1 as an int is a valid ARGB colour (opaque white), so
     * it cannot mark "unset".
     */
    private int textColor = -1;
    private boolean textColorSet = false;

    private TextView tvText;
    private ImageView smallIcon;
    private View background;

    public ImageAndTextButton(@NonNull Context context) {
        this(context, null);
    }

    public ImageAndTextButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageAndTextButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageAndTextButton);
            // getString returns null when the attribute is absent, which replaces the empty
            // default; init checks for null before setting the label.
            text = typedArray.getString(R.styleable.ImageAndTextButton_button_text);
            textColor = typedArray.getColor(R.styleable.ImageAndTextButton_button_text_color, ContextCompat.getColor(context, com.velrivik.tsmart.resource.R.color.color_text_normal));
            textColorSet = true;
            // The default size is 14sp converted to pixels. init applies it with COMPLEX_UNIT_PX
            // so it is not scaled a second time.
            textSize = typedArray.getDimension(R.styleable.ImageAndTextButton_button_text_size, DensityUtil.sp2px(context, 14));
            iconRes = typedArray.getResourceId(R.styleable.ImageAndTextButton_small_image_res, -1);
            backgroundRes = typedArray.getResourceId(R.styleable.ImageAndTextButton_background_res, -1);
            typedArray.recycle();
        }

        // v is inflated with attachToRoot false so init can look up its children first; addView
        // then attaches it as the only content of this layout.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_image_and_text_button, this, false);
        init(v);
        addView(v);
    }

    private void init(View v) {
        tvText = v.findViewById(R.id.tv_text);
        smallIcon = v.findViewById(R.id.small_icon);
        background = v.findViewById(R.id.background);
        if (text != null) {
            setButtonText(text);
        }
        if (iconRes != -1) {
            setSmallIconRes(iconRes);
        }
        if (textSize != -1) {
            tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (textColorSet) {
            tvText.setTextColor(textColor);
        }
        if (backgroundRes != -1) {
            background.setBackgroundResource(backgroundRes);
        }
    }

    public void setButtonText(String text) {
        tvText.setText(text);
    }

    public void setSmallIconRes(int res) {
        smallIcon.setImageResource(res);
    }
}
