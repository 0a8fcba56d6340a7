/*
 * Holds typed references to the views of the activity_text layout so callers can use them without
 * their own lookups. An instance comes from inflate, which builds the layout and passes its root
 * to bind, or from bind on a tree that is already inflated. bind looks up eighteen child ids in a
 * fixed order and either returns a fully populated instance or throws. As a result, every public
 * field is non-null whenever an instance exists.
 */
package com.velritec.scanner2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.scanner2.R;
import com.velritec.scanner2.view.MyScrollView;

public final class ActivityTextBinding implements ViewBinding {
  /**
   * Top view of the layout: the same object that was passed to bind, cast to LinearLayout there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView btnPay;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final LinearLayout copyAll;

  @NonNull
  public final TextView doc;

  @NonNull
  public final ImageView docTextBg;

  @NonNull
  public final TextView finish;

  @NonNull
  public final RecyclerView images;

  @NonNull
  public final ImageView menuTitle;

  @NonNull
  public final ConstraintLayout noVip;

  @NonNull
  public final ImageView ocrFalse;

  @NonNull
  public final ImageView ocrTrue;

  @NonNull
  public final LinearLayout plus;

  @NonNull
  public final LinearLayout share;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textContent;

  /**
   * Despite its name, this field holds a MyScrollView, not a TextView, and bind looks it up with
   * that type.
   */
  @NonNull
  public final MyScrollView textView;

  @NonNull
  public final TextView textView16;

  /**
   * Private, so bind (directly or through inflate) is the only way to create an instance; it
   * stores its arguments unchecked because bind has already rejected every null.
   */
  private ActivityTextBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView btnPay, @NonNull ConstraintLayout constraintLayout4,
      @NonNull LinearLayout copyAll, @NonNull TextView doc, @NonNull ImageView docTextBg,
      @NonNull TextView finish, @NonNull RecyclerView images, @NonNull ImageView menuTitle,
      @NonNull ConstraintLayout noVip, @NonNull ImageView ocrFalse, @NonNull ImageView ocrTrue,
      @NonNull LinearLayout plus, @NonNull LinearLayout share, @NonNull TextView text,
      @NonNull TextView textContent, @NonNull MyScrollView textView,
      @NonNull TextView textView16) {
    this.rootView = rootView;
    this.back = back;
    this.btnPay = btnPay;
    this.constraintLayout4 = constraintLayout4;
    this.copyAll = copyAll;
    this.doc = doc;
    this.docTextBg = docTextBg;
    this.finish = finish;
    this.images = images;
    this.menuTitle = menuTitle;
    this.noVip = noVip;
    this.ocrFalse = ocrFalse;
    this.ocrTrue = ocrTrue;
    this.plus = plus;
    this.share = share;
    this.text = text;
    this.textContent = textContent;
    this.textView = textView;
    this.textView16 = textView16;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // For instances made by inflate, this is the freshly inflated root, which is attached to a
    // parent only when attachToParent was true.
    return rootView;
  }

  @NonNull
  public static ActivityTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout parameters for parent
    // while returning the layout root itself rather than parent, so bind always receives the root.
    View root = inflater.inflate(R.layout.activity_text, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, and id always holds the id currently being sought; if several
      // views are absent, only the first one in this order is reported.
      id = R.id.back;
      // findChildViewById searches beneath rootView and returns null when nothing has the id; the
      // result is assigned to the declared type, so a view of another class under this id fails
      // with ClassCastException.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnPay;
      TextView btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.copyAll;
      LinearLayout copyAll = ViewBindings.findChildViewById(rootView, id);
      if (copyAll == null) {
        break missingId;
      }

      id = R.id.doc;
      TextView doc = ViewBindings.findChildViewById(rootView, id);
      if (doc == null) {
        break missingId;
      }

      id = R.id.doc_text_bg;
      ImageView docTextBg = ViewBindings.findChildViewById(rootView, id);
      if (docTextBg == null) {
        break missingId;
      }

      id = R.id.finish;
      TextView finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.images;
      RecyclerView images = ViewBindings.findChildViewById(rootView, id);
      if (images == null) {
        break missingId;
      }

      id = R.id.menuTitle;
      ImageView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      id = R.id.noVip;
      ConstraintLayout noVip = ViewBindings.findChildViewById(rootView, id);
      if (noVip == null) {
        break missingId;
      }

      id = R.id.ocrFalse;
      ImageView ocrFalse = ViewBindings.findChildViewById(rootView, id);
      if (ocrFalse == null) {
        break missingId;
      }

      id = R.id.ocrTrue;
      ImageView ocrTrue = ViewBindings.findChildViewById(rootView, id);
      if (ocrTrue == null) {
        break missingId;
      }

      id = R.id.plus;
      LinearLayout plus = ViewBindings.findChildViewById(rootView, id);
      if (plus == null) {
        break missingId;
      }

      id = R.id.share;
      LinearLayout share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.textContent;
      TextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.textView;
      MyScrollView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new ActivityTextBinding((LinearLayout) rootView, back, btnPay, constraintLayout4,
          copyAll, doc, docTextBg, finish, images, menuTitle, noVip, ocrFalse, ocrTrue, plus, share,
          text, textContent, textView, textView16);
    }
    // getResourceName turns the numeric id into package:type/entry form, for example ending in
    // id/back when back is missing, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // This exception also escapes from both inflate methods, since they return bind's result
    // directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
