/*
 * Binds the rename dialog layout. inflate builds the tree from dialog_fragment_rename and passes
 * the root to bind, which finds eight child views by id, among them the EditText and three title
 * TextViews, and stores them with the root in public final fields. The first absent id stops
 * binding with a NullPointerException that names it, so every instance carries all eight views.
 */
package com.velritec.scanner2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.scanner2.R;

public final class DialogFragmentRenameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final ImageView docImg;

  @NonNull
  public final EditText edit;

  @NonNull
  public final ConstraintLayout folderImg;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView titleCancel;

  @NonNull
  public final TextView titleComplete;

  @NonNull
  public final TextView titleText;

  /**
   * Only bind calls this. clear and docImg are both ImageViews, and folderImg and main are both
   * ConstraintLayouts, so swapping either pair compiles and silently misroutes the fields.
   */
  private DialogFragmentRenameBinding(@NonNull LinearLayout rootView, @NonNull ImageView clear,
      @NonNull ImageView docImg, @NonNull EditText edit, @NonNull ConstraintLayout folderImg,
      @NonNull ConstraintLayout main, @NonNull TextView titleCancel,
      @NonNull TextView titleComplete, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.clear = clear;
    this.docImg = docImg;
    this.edit = edit;
    this.folderImg = folderImg;
    this.main = main;
    this.titleCancel = titleCancel;
    this.titleComplete = titleComplete;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; addView below does that when asked, so bind sees the layout's
    // root and not parent. A true attachToParent with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.dialog_fragment_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentRenameBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.clear;
      ImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.docImg;
      ImageView docImg = ViewBindings.findChildViewById(rootView, id);
      if (docImg == null) {
        break missingId;
      }

      id = R.id.edit;
      EditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.folderImg;
      ConstraintLayout folderImg = ViewBindings.findChildViewById(rootView, id);
      if (folderImg == null) {
        break missingId;
      }

      // Here main is found beneath the root, so it is a different object from getRoot(). In the
      // search dialog, by contrast, main is the root itself.
      id = R.id.main;
      ConstraintLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.titleCancel;
      TextView titleCancel = ViewBindings.findChildViewById(rootView, id);
      if (titleCancel == null) {
        break missingId;
      }

      id = R.id.titleComplete;
      TextView titleComplete = ViewBindings.findChildViewById(rootView, id);
      if (titleComplete == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all eight lookups succeed, so a wrong root type
      // surfaces as ClassCastException rather than as the missing-view message.
      return new DialogFragmentRenameBinding((LinearLayout) rootView, clear, docImg, edit,
          folderImg, main, titleCancel, titleComplete, titleText);
    }
    // id still holds the last value assigned, which is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
