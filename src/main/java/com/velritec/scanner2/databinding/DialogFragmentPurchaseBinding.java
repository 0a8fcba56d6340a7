/*
 * Binds the purchase dialog layout to typed view references. inflate builds the view tree from
 * dialog_fragment_purchase and hands its root to bind, which looks up twenty-four child views by
 * id and passes them, with the root, to the private constructor. The result holds every view in a
 * public final field, so callers reach them without further lookups. bind is the only caller of
 * the constructor, and it checks every view before building an instance. The first absent id stops
 * the lookups and becomes a NullPointerException that names that resource.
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
import com.velritec.scanner2.view.MyScrollView;
import com.velritec.scanner2.view.PayMethod;
import com.velritec.scanner2.view.VipOption;
import com.youth.banner.Banner;

public final class DialogFragmentPurchaseBinding implements ViewBinding {
  /**
   * Root of the inflated tree, held privately and returned by getRoot. bind casts the incoming
   * root to LinearLayout when it constructs the object, so the layout's top element has to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView bottomBtnPay;

  @NonNull
  public final TextView bottomOriginalPrice;

  @NonNull
  public final ConstraintLayout bottomPay;

  @NonNull
  public final TextView bottomPrice;

  @NonNull
  public final TextView bottomRmbSymbol;

  @NonNull
  public final TextView btnPay;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final ConstraintLayout coupon;

  @NonNull
  public final TextView couponDesc;

  @NonNull
  public final ImageView couponGet;

  @NonNull
  public final ImageView couponGot;

  @NonNull
  public final TextView couponValue;

  @NonNull
  public final TextView liaison;

  @NonNull
  public final VipOption monthVip;

  @NonNull
  public final ConstraintLayout payInfo;

  @NonNull
  public final VipOption permanentVip;

  @NonNull
  public final MyScrollView scroll;

  @NonNull
  public final TextView symbol;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final PayMethod wxPay;

  @NonNull
  public final VipOption yearVip;

  @NonNull
  public final PayMethod zfbPay;

  /**
   * Only bind calls this, after every argument has passed its null check. Ten parameters are
   * TextViews and four are ConstraintLayouts, so swapping two arguments of the same type still
   * compiles and quietly points the fields at the wrong views; the order must match the
   * assignments below.
   */
  private DialogFragmentPurchaseBinding(@NonNull LinearLayout rootView, @NonNull Banner banner,
      @NonNull TextView bottomBtnPay, @NonNull TextView bottomOriginalPrice,
      @NonNull ConstraintLayout bottomPay, @NonNull TextView bottomPrice,
      @NonNull TextView bottomRmbSymbol, @NonNull TextView btnPay, @NonNull ImageView close,
      @NonNull ConstraintLayout constraintLayout3, @NonNull ConstraintLayout coupon,
      @NonNull TextView couponDesc, @NonNull ImageView couponGet, @NonNull ImageView couponGot,
      @NonNull TextView couponValue, @NonNull TextView liaison, @NonNull VipOption monthVip,
      @NonNull ConstraintLayout payInfo, @NonNull VipOption permanentVip,
      @NonNull MyScrollView scroll, @NonNull TextView symbol, @NonNull TextView textView10,
      @NonNull PayMethod wxPay, @NonNull VipOption yearVip, @NonNull PayMethod zfbPay) {
    this.rootView = rootView;
    this.banner = banner;
    this.bottomBtnPay = bottomBtnPay;
    this.bottomOriginalPrice = bottomOriginalPrice;
    this.bottomPay = bottomPay;
    this.bottomPrice = bottomPrice;
    this.bottomRmbSymbol = bottomRmbSymbol;
    this.btnPay = btnPay;
    this.close = close;
    this.constraintLayout3 = constraintLayout3;
    this.coupon = coupon;
    this.couponDesc = couponDesc;
    this.couponGet = couponGet;
    this.couponGot = couponGot;
    this.couponValue = couponValue;
    this.liaison = liaison;
    this.monthVip = monthVip;
    this.payInfo = payInfo;
    this.permanentVip = permanentVip;
    this.scroll = scroll;
    this.symbol = symbol;
    this.textView10 = textView10;
    this.wxPay = wxPay;
    this.yearVip = yearVip;
    this.zfbPay = zfbPay;
  }

  /**
   * Returns the exact root that bind received, typed as LinearLayout, which the ViewBinding
   * contract allows as a narrower return type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the root gets no layout params from a container and
   * stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static DialogFragmentPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. Passing parent still
    // lets the inflater build layout params for the root. The explicit addView below does the
    // attaching, so bind always receives the layout's own root rather than parent, which is what
    // LayoutInflater would return if it attached.
    View root = inflater.inflate(R.layout.dialog_fragment_purchase, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; a null parent throws
      // NullPointerException here, before any binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPurchaseBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // id is assigned before each lookup, so after a break it still holds the id whose lookup
    // returned null. Reaching the return inside the block means all twenty-four lookups succeeded.
    missingId: {
      // The fixed lookup order decides which name gets reported. If both banner and zfb_pay are
      // absent, only banner appears in the exception, and the rest are never checked.
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bottom_btn_pay;
      TextView bottomBtnPay = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnPay == null) {
        break missingId;
      }

      id = R.id.bottom_original_price;
      TextView bottomOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (bottomOriginalPrice == null) {
        break missingId;
      }

      id = R.id.bottom_pay;
      ConstraintLayout bottomPay = ViewBindings.findChildViewById(rootView, id);
      if (bottomPay == null) {
        break missingId;
      }

      id = R.id.bottom_price;
      TextView bottomPrice = ViewBindings.findChildViewById(rootView, id);
      if (bottomPrice == null) {
        break missingId;
      }

      id = R.id.bottom_rmb_symbol;
      TextView bottomRmbSymbol = ViewBindings.findChildViewById(rootView, id);
      if (bottomRmbSymbol == null) {
        break missingId;
      }

      id = R.id.btn_pay;
      TextView btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.coupon;
      ConstraintLayout coupon = ViewBindings.findChildViewById(rootView, id);
      if (coupon == null) {
        break missingId;
      }

      id = R.id.coupon_desc;
      TextView couponDesc = ViewBindings.findChildViewById(rootView, id);
      if (couponDesc == null) {
        break missingId;
      }

      id = R.id.coupon_get;
      ImageView couponGet = ViewBindings.findChildViewById(rootView, id);
      if (couponGet == null) {
        break missingId;
      }

      id = R.id.coupon_got;
      ImageView couponGot = ViewBindings.findChildViewById(rootView, id);
      if (couponGot == null) {
        break missingId;
      }

      id = R.id.coupon_value;
      TextView couponValue = ViewBindings.findChildViewById(rootView, id);
      if (couponValue == null) {
        break missingId;
      }

      id = R.id.liaison;
      TextView liaison = ViewBindings.findChildViewById(rootView, id);
      if (liaison == null) {
        break missingId;
      }

      id = R.id.month_vip;
      VipOption monthVip = ViewBindings.findChildViewById(rootView, id);
      if (monthVip == null) {
        break missingId;
      }

      id = R.id.payInfo;
      ConstraintLayout payInfo = ViewBindings.findChildViewById(rootView, id);
      if (payInfo == null) {
        break missingId;
      }

      id = R.id.permanent_vip;
      VipOption permanentVip = ViewBindings.findChildViewById(rootView, id);
      if (permanentVip == null) {
        break missingId;
      }

      id = R.id.scroll;
      MyScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.symbol;
      TextView symbol = ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.wx_pay;
      PayMethod wxPay = ViewBindings.findChildViewById(rootView, id);
      if (wxPay == null) {
        break missingId;
      }

      id = R.id.year_vip;
      VipOption yearVip = ViewBindings.findChildViewById(rootView, id);
      if (yearVip == null) {
        break missingId;
      }

      id = R.id.zfb_pay;
      PayMethod zfbPay = ViewBindings.findChildViewById(rootView, id);
      if (zfbPay == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded. A root that is not a LinearLayout
      // therefore fails here with ClassCastException, not with the missing-view message.
      return new DialogFragmentPurchaseBinding((LinearLayout) rootView, banner, bottomBtnPay,
          bottomOriginalPrice, bottomPay, bottomPrice, bottomRmbSymbol, btnPay, close,
          constraintLayout3, coupon, couponDesc, couponGet, couponGot, couponValue, liaison,
          monthVip, payInfo, permanentVip, scroll, symbol, textView10, wxPay, yearVip, zfbPay);
    }
    // getResourceName turns the numeric id into its full package:type/entry form, so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never holds a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
