/*
 * Wraps the dialog_fragment_google_purchase layout, resolving seven descendant views by id into
 * public final fields beneath a LinearLayout root. Either inflate overload ends in bind, which
 * checks the ids in a fixed order and refuses to build the object if any is absent, so every field
 * of an instance is non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.scanner2.R;

public final class DialogFragmentGooglePurchaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView freeDay;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final TextView monthPay;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final ConstraintLayout yearPay;

  @NonNull
  public final TextView yearPayText;

  private DialogFragmentGooglePurchaseBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView close, @NonNull TextView freeDay, @NonNull ImageView imageView5,
      @NonNull TextView monthPay, @NonNull TextView textView7, @NonNull ConstraintLayout yearPay,
      @NonNull TextView yearPayText) {
    this.rootView = rootView;
    this.close = close;
    this.freeDay = freeDay;
    this.imageView5 = imageView5;
    this.monthPay = monthPay;
    this.textView7 = textView7;
    this.yearPay = yearPay;
    this.yearPayText = yearPayText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and attachToParent false.
   */
  @NonNull
  public static DialogFragmentGooglePurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentGooglePurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false whatever the flag says, so root is the layout's own top
    // view; a non-null parent only shapes its layout params.
    View root = inflater.inflate(R.layout.dialog_fragment_google_purchase, parent, false);
    // Needs a non-null parent here; with a null parent and true, this line throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentGooglePurchaseBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id is stored before its lookup, so a break carries the id of the first view not found;
    // with close found and freeDay absent, id equals R.id.freeDay.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.freeDay;
      TextView freeDay = ViewBindings.findChildViewById(rootView, id);
      if (freeDay == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.monthPay;
      TextView monthPay = ViewBindings.findChildViewById(rootView, id);
      if (monthPay == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.yearPay;
      ConstraintLayout yearPay = ViewBindings.findChildViewById(rootView, id);
      if (yearPay == null) {
        break missingId;
      }

      id = R.id.yearPayText;
      TextView yearPayText = ViewBindings.findChildViewById(rootView, id);
      if (yearPayText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise it throws
      // ClassCastException even when all seven ids were found.
      return new DialogFragmentGooglePurchaseBinding((LinearLayout) rootView, close, freeDay,
          imageView5, monthPay, textView7, yearPay, yearPayText);
    }
    // getResourceName gives the full package:type/entry name, so the message shows a readable name
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
