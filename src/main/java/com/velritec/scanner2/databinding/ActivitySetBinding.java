/*
 * Holds typed references to the views of the activity_set layout, using the same inflate, bind and
 * constructor path as the scan-edit binding. inflate builds the tree and passes its root to bind.
 * bind finds each required child in turn, then either returns an object with every field set or
 * throws NullPointerException naming the first ID it could not find. The root must be a
 * LinearLayout, since bind casts it after all lookups succeed.
 */
package com.velritec.scanner2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.scanner2.R;

/**
 * Fields are final and fixed to the tree that was bound: twenty-one child views plus the root.
 */
public final class ActivitySetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout agreement;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RelativeLayout customer;

  @NonNull
  public final RelativeLayout deleteAccount;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView icon4;

  @NonNull
  public final ImageView icon5;

  @NonNull
  public final TextView logout;

  @NonNull
  public final RelativeLayout privacy;

  /**
   * Declared as plain View, so the layout may use any view class for this ID without causing a
   * cast failure in bind.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final ConstraintLayout userInfo;

  @NonNull
  public final TextView username;

  @NonNull
  public final TextView version;

  @NonNull
  public final RelativeLayout vipCenter;

  @NonNull
  public final ImageView vipIcon;

  /**
   * The view under vip_img must be a ConstraintLayout or a subclass of it, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout vipImg;

  @NonNull
  public final TextView vipInfo;

  @NonNull
  public final ImageView visitorHead;

  /**
   * Called only by bind. Eight parameters are ImageViews, including the five icons, so the
   * argument order in bind's call must match this list exactly or fields silently point at the
   * wrong views.
   */
  private ActivitySetBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout agreement,
      @NonNull ImageView close, @NonNull RelativeLayout customer,
      @NonNull RelativeLayout deleteAccount, @NonNull ImageView icon1, @NonNull ImageView icon2,
      @NonNull ImageView icon3, @NonNull ImageView icon4, @NonNull ImageView icon5,
      @NonNull TextView logout, @NonNull RelativeLayout privacy, @NonNull View statusBar,
      @NonNull TextView textView8, @NonNull ConstraintLayout userInfo, @NonNull TextView username,
      @NonNull TextView version, @NonNull RelativeLayout vipCenter, @NonNull ImageView vipIcon,
      @NonNull ConstraintLayout vipImg, @NonNull TextView vipInfo,
      @NonNull ImageView visitorHead) {
    this.rootView = rootView;
    this.agreement = agreement;
    this.close = close;
    this.customer = customer;
    this.deleteAccount = deleteAccount;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.icon5 = icon5;
    this.logout = logout;
    this.privacy = privacy;
    this.statusBar = statusBar;
    this.textView8 = textView8;
    this.userInfo = userInfo;
    this.username = username;
    this.version = version;
    this.vipCenter = vipCenter;
    this.vipIcon = vipIcon;
    this.vipImg = vipImg;
    this.vipInfo = vipInfo;
    this.visitorHead = visitorHead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not the parent; the parent
    // only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_set, parent, false);
    // If attachToParent is true with a null parent, this call throws NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any existing tree whose root is a LinearLayout and whose descendants carry all
   * twenty-one IDs; absent IDs surface one per call, so adding one back to the layout may only
   * reveal the next.
   */
  @NonNull
  public static ActivitySetBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // break leaves this block with id set to the lookup that failed; a successful run returns from
    // inside, so the lines after the block run only on failure.
    missingId: {
      id = R.id.agreement;
      RelativeLayout agreement = ViewBindings.findChildViewById(rootView, id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.customer;
      RelativeLayout customer = ViewBindings.findChildViewById(rootView, id);
      if (customer == null) {
        break missingId;
      }

      // Several IDs use underscores (delete_account, vip_center, vip_img), while their fields and
      // locals use camel case.
      id = R.id.delete_account;
      RelativeLayout deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.icon4;
      ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.icon5;
      ImageView icon5 = ViewBindings.findChildViewById(rootView, id);
      if (icon5 == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.privacy;
      RelativeLayout privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.userInfo;
      ConstraintLayout userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.vip_center;
      RelativeLayout vipCenter = ViewBindings.findChildViewById(rootView, id);
      if (vipCenter == null) {
        break missingId;
      }

      id = R.id.vipIcon;
      ImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipIcon == null) {
        break missingId;
      }

      id = R.id.vip_img;
      ConstraintLayout vipImg = ViewBindings.findChildViewById(rootView, id);
      if (vipImg == null) {
        break missingId;
      }

      id = R.id.vipInfo;
      TextView vipInfo = ViewBindings.findChildViewById(rootView, id);
      if (vipInfo == null) {
        break missingId;
      }

      id = R.id.visitorHead;
      ImageView visitorHead = ViewBindings.findChildViewById(rootView, id);
      if (visitorHead == null) {
        break missingId;
      }

      // The root cast is checked only now, after all lookups, so a root of another class fails
      // with ClassCastException rather than with the missing-view error.
      return new ActivitySetBinding((LinearLayout) rootView, agreement, close, customer,
          deleteAccount, icon1, icon2, icon3, icon4, icon5, logout, privacy, statusBar, textView8,
          userInfo, username, version, vipCenter, vipIcon, vipImg, vipInfo, visitorHead);
    }
    // getResourceName expands the failing int ID into its full package:type/entry name for the
    // message; a missing logout view, for example, yields a name ending in id/logout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull promise on every public field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
