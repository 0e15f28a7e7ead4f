/*
 * Holds typed references to the views of the item_recursively_collapse_selection_view layout, so a
 * caller reaches each child without doing its own lookups. Callers get an instance from inflate,
 * which inflates the layout and hands the root to bind, or from bind on a root that is already
 * inflated. bind looks up the children one at a time in a fixed order and throws on the first
 * absent id. A returned instance therefore has every field set.
 */
package com.velrivik.commoncustomviewlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.commoncustomviewlib.R;
import com.velrivik.commoncustomviewlib.collapseselectionview.RecursivelyCollapseSelectionView;

/**
 * Instances come only from bind, since the constructor is private, and every field is final and
 * never reassigned after construction.
 */
public final class ItemRecursivelyCollapseSelectionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbExpand;

  @NonNull
  public final CheckBox cbSelectedFlag;

  @NonNull
  public final ConstraintLayout layoutCurrentMessage;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineFont;

  @NonNull
  public final View lineFontBottom;

  @NonNull
  public final View lineFontTop;

  /**
   * The row contains a further RecursivelyCollapseSelectionView, so one item can carry a nested
   * view of the same type inside it.
   */
  @NonNull
  public final RecursivelyCollapseSelectionView subView;

  @NonNull
  public final TextView tvName;

  private ItemRecursivelyCollapseSelectionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbExpand, @NonNull CheckBox cbSelectedFlag,
      @NonNull ConstraintLayout layoutCurrentMessage, @NonNull View lineBottom,
      @NonNull View lineFont, @NonNull View lineFontBottom, @NonNull View lineFontTop,
      @NonNull RecursivelyCollapseSelectionView subView, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.cbExpand = cbExpand;
    this.cbSelectedFlag = cbSelectedFlag;
    this.layoutCurrentMessage = layoutCurrentMessage;
    this.lineBottom = lineBottom;
    this.lineFont = lineFont;
    this.lineFontBottom = lineFontBottom;
    this.lineFontTop = lineFontTop;
    this.subView = subView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecursivelyCollapseSelectionViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached to anything and gets no layout params derived from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecursivelyCollapseSelectionViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent with attach set to false so that LayoutInflater can build layout params from
    // parent, while the attachment itself is left to the step below.
    View root = inflater.inflate(R.layout.item_recursively_collapse_selection_view, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which then needs a non-null parent because
      // addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecursivelyCollapseSelectionViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.cb_expand;
      CheckBox cbExpand = ViewBindings.findChildViewById(rootView, id);
      if (cbExpand == null) {
        break missingId;
      }

      id = R.id.cb_selected_flag;
      CheckBox cbSelectedFlag = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectedFlag == null) {
        break missingId;
      }

      id = R.id.layout_current_message;
      ConstraintLayout layoutCurrentMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutCurrentMessage == null) {
        break missingId;
      }

      id = R.id.line_bottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.line_font;
      View lineFont = ViewBindings.findChildViewById(rootView, id);
      if (lineFont == null) {
        break missingId;
      }

      id = R.id.line_font_bottom;
      View lineFontBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineFontBottom == null) {
        break missingId;
      }

      id = R.id.line_font_top;
      View lineFontTop = ViewBindings.findChildViewById(rootView, id);
      if (lineFontTop == null) {
        break missingId;
      }

      id = R.id.sub_view;
      RecursivelyCollapseSelectionView subView = ViewBindings.findChildViewById(rootView, id);
      if (subView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; any other root type makes it
      // throw ClassCastException even after every child was found.
      return new ItemRecursivelyCollapseSelectionViewBinding((ConstraintLayout) rootView, cbExpand,
          cbSelectedFlag, layoutCurrentMessage, lineBottom, lineFont, lineFontBottom, lineFontTop,
          subView, tvName);
    }
    // For example, if cb_expand is found but cb_selected_flag is not, id still holds
    // R.id.cb_selected_flag here, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
