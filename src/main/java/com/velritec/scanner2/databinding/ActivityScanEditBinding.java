/*
 * Holds typed references to the views of the activity_scan_edit layout, so callers reach each view
 * through a field instead of looking it up by ID. Both inflate methods build the view tree and
 * pass its root to bind, which can also be called directly on a tree that already exists. bind
 * finds every required child, then hands them all, with the root, to the private constructor, so a
 * built object always has every field set. If any ID is absent, no object is built and a
 * NullPointerException names the first missing ID; the root must also be a LinearLayout, because
 * bind casts it.
 */
package com.velritec.scanner2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.scanner2.R;

/**
 * Every field is final and set once by the constructor, so the references stay tied to the view
 * tree that was bound; a newly inflated tree needs a new binding.
 */
public final class ActivityScanEditBinding implements ViewBinding {
  /**
   * The view that bind was called with, kept private and exposed only through getRoot; it is the
   * cast root itself, not a child looked up by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout add;

  @NonNull
  public final ImageView addImg;

  @NonNull
  public final TextView addText;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout blackWhite;

  @NonNull
  public final ImageView blackWhiteImg;

  @NonNull
  public final LinearLayout brightnessBar;

  @NonNull
  public final ImageView brightnessImg;

  @NonNull
  public final TextView brightnessPercent;

  @NonNull
  public final SeekBar brightnessSeekBar;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final RelativeLayout colored;

  @NonNull
  public final ImageView coloredImg;

  @NonNull
  public final TextView contrastPercent;

  @NonNull
  public final SeekBar contrastSeekBar;

  @NonNull
  public final ImageView crop;

  @NonNull
  public final LinearLayout delete;

  @NonNull
  public final LinearLayout edit;

  @NonNull
  public final ImageView editImg;

  @NonNull
  public final TextView editText;

  @NonNull
  public final ImageView eraser;

  @NonNull
  public final LinearLayout filterBar;

  @NonNull
  public final ImageView filterImg;

  @NonNull
  public final LinearLayout function;

  @NonNull
  public final RelativeLayout grayscale;

  @NonNull
  public final ImageView grayscaleImg;

  /**
   * Found by ID like the other views; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView images;

  @NonNull
  public final RelativeLayout mainView;

  @NonNull
  public final TextView pageInfo;

  @NonNull
  public final RelativeLayout photo;

  @NonNull
  public final ImageView photoImg;

  @NonNull
  public final TextView save;

  @NonNull
  public final LinearLayout share;

  @NonNull
  public final ImageView shareImg;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final ImageView size;

  @NonNull
  public final LinearLayout text;

  @NonNull
  public final ImageView textImg;

  @NonNull
  public final TextView textText;

  /**
   * Filled from R.id.title_finish; the field name drops the underscore, so search the layout for
   * title_finish, not titleFinish.
   */
  @NonNull
  public final TextView titleFinish;

  @NonNull
  public final ImageView titleMeun;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout tools;

  /**
   * Filled from R.id.tools_main, one of two IDs here spelled with an underscore in the layout (the
   * other is title_finish).
   */
  @NonNull
  public final LinearLayout toolsMain;

  /**
   * Called only by bind. Fifteen parameters are ImageViews and many others share a type, so
   * swapping two of them in bind's call would still compile but would attach fields to the wrong
   * views; keep this list and that call in the same order.
   */
  private ActivityScanEditBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout add,
      @NonNull ImageView addImg, @NonNull TextView addText, @NonNull ImageView back,
      @NonNull RelativeLayout blackWhite, @NonNull ImageView blackWhiteImg,
      @NonNull LinearLayout brightnessBar, @NonNull ImageView brightnessImg,
      @NonNull TextView brightnessPercent, @NonNull SeekBar brightnessSeekBar,
      @NonNull TextView cancel, @NonNull RelativeLayout colored, @NonNull ImageView coloredImg,
      @NonNull TextView contrastPercent, @NonNull SeekBar contrastSeekBar,
      @NonNull ImageView crop, @NonNull LinearLayout delete, @NonNull LinearLayout edit,
      @NonNull ImageView editImg, @NonNull TextView editText, @NonNull ImageView eraser,
      @NonNull LinearLayout filterBar, @NonNull ImageView filterImg,
      @NonNull LinearLayout function, @NonNull RelativeLayout grayscale,
      @NonNull ImageView grayscaleImg, @NonNull RecyclerView images,
      @NonNull RelativeLayout mainView, @NonNull TextView pageInfo, @NonNull RelativeLayout photo,
      @NonNull ImageView photoImg, @NonNull TextView save, @NonNull LinearLayout share,
      @NonNull ImageView shareImg, @NonNull TextView shareText, @NonNull ImageView size,
      @NonNull LinearLayout text, @NonNull ImageView textImg, @NonNull TextView textText,
      @NonNull TextView titleFinish, @NonNull ImageView titleMeun, @NonNull TextView titleText,
      @NonNull LinearLayout tools, @NonNull LinearLayout toolsMain) {
    // No null checks happen here; bind guarantees non-null arguments by throwing before it ever
    // reaches the constructor.
    this.rootView = rootView;
    this.add = add;
    this.addImg = addImg;
    this.addText = addText;
    this.back = back;
    this.blackWhite = blackWhite;
    this.blackWhiteImg = blackWhiteImg;
    this.brightnessBar = brightnessBar;
    this.brightnessImg = brightnessImg;
    this.brightnessPercent = brightnessPercent;
    this.brightnessSeekBar = brightnessSeekBar;
    this.cancel = cancel;
    this.colored = colored;
    this.coloredImg = coloredImg;
    this.contrastPercent = contrastPercent;
    this.contrastSeekBar = contrastSeekBar;
    this.crop = crop;
    this.delete = delete;
    this.edit = edit;
    this.editImg = editImg;
    this.editText = editText;
    this.eraser = eraser;
    this.filterBar = filterBar;
    this.filterImg = filterImg;
    this.function = function;
    this.grayscale = grayscale;
    this.grayscaleImg = grayscaleImg;
    this.images = images;
    this.mainView = mainView;
    this.pageInfo = pageInfo;
    this.photo = photo;
    this.photoImg = photoImg;
    this.save = save;
    this.share = share;
    this.shareImg = shareImg;
    this.shareText = shareText;
    this.size = size;
    this.text = text;
    this.textImg = textImg;
    this.textText = textText;
    this.titleFinish = titleFinish;
    this.titleMeun = titleMeun;
    this.titleText = titleText;
    this.tools = tools;
    this.toolsMain = toolsMain;
  }

  /**
   * Narrows the View type from the ViewBinding interface to LinearLayout, so callers can use
   * LinearLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment; without a parent, LayoutInflater
   * ignores the layout parameters declared on the root element.
   */
  @NonNull
  public static ActivityScanEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching: with true, LayoutInflater would
    // return the parent rather than the layout root, and bind would then search and cast the wrong
    // view. The parent is still passed so the root's layout parameters are resolved against it.
    View root = inflater.inflate(R.layout.activity_scan_edit, parent, false);
    // Attachment happens by hand after inflation; if attachToParent is true while parent is null,
    // addView is called on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on any existing tree, for example one inflated elsewhere, as long as rootView is a
   * LinearLayout and every required ID is found among the views below it.
   */
  @NonNull
  public static ActivityScanEditBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // The labeled block lets each failed check jump out with break while id still holds the ID
    // that failed, skipping the constructor call; success leaves by return, so the code after the
    // block runs only on failure.
    missingId: {
      id = R.id.add;
      // findChildViewById is generic, so here and in every lookup below, the result is cast to the
      // declared local type on assignment; a view with this ID but another class throws
      // ClassCastException instead of reaching the null check.
      LinearLayout add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.addImg;
      ImageView addImg = ViewBindings.findChildViewById(rootView, id);
      if (addImg == null) {
        break missingId;
      }

      id = R.id.addText;
      TextView addText = ViewBindings.findChildViewById(rootView, id);
      if (addText == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.blackWhite;
      RelativeLayout blackWhite = ViewBindings.findChildViewById(rootView, id);
      if (blackWhite == null) {
        break missingId;
      }

      id = R.id.blackWhiteImg;
      ImageView blackWhiteImg = ViewBindings.findChildViewById(rootView, id);
      if (blackWhiteImg == null) {
        break missingId;
      }

      id = R.id.brightnessBar;
      LinearLayout brightnessBar = ViewBindings.findChildViewById(rootView, id);
      if (brightnessBar == null) {
        break missingId;
      }

      id = R.id.brightnessImg;
      ImageView brightnessImg = ViewBindings.findChildViewById(rootView, id);
      if (brightnessImg == null) {
        break missingId;
      }

      id = R.id.brightnessPercent;
      TextView brightnessPercent = ViewBindings.findChildViewById(rootView, id);
      if (brightnessPercent == null) {
        break missingId;
      }

      id = R.id.brightnessSeekBar;
      SeekBar brightnessSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (brightnessSeekBar == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.colored;
      RelativeLayout colored = ViewBindings.findChildViewById(rootView, id);
      if (colored == null) {
        break missingId;
      }

      id = R.id.coloredImg;
      ImageView coloredImg = ViewBindings.findChildViewById(rootView, id);
      if (coloredImg == null) {
        break missingId;
      }

      id = R.id.contrastPercent;
      TextView contrastPercent = ViewBindings.findChildViewById(rootView, id);
      if (contrastPercent == null) {
        break missingId;
      }

      id = R.id.contrastSeekBar;
      SeekBar contrastSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (contrastSeekBar == null) {
        break missingId;
      }

      id = R.id.crop;
      ImageView crop = ViewBindings.findChildViewById(rootView, id);
      if (crop == null) {
        break missingId;
      }

      id = R.id.delete;
      LinearLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.edit;
      LinearLayout edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.editImg;
      ImageView editImg = ViewBindings.findChildViewById(rootView, id);
      if (editImg == null) {
        break missingId;
      }

      id = R.id.editText;
      TextView editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.eraser;
      ImageView eraser = ViewBindings.findChildViewById(rootView, id);
      if (eraser == null) {
        break missingId;
      }

      id = R.id.filterBar;
      LinearLayout filterBar = ViewBindings.findChildViewById(rootView, id);
      if (filterBar == null) {
        break missingId;
      }

      id = R.id.filterImg;
      ImageView filterImg = ViewBindings.findChildViewById(rootView, id);
      if (filterImg == null) {
        break missingId;
      }

      id = R.id.function;
      LinearLayout function = ViewBindings.findChildViewById(rootView, id);
      if (function == null) {
        break missingId;
      }

      id = R.id.grayscale;
      RelativeLayout grayscale = ViewBindings.findChildViewById(rootView, id);
      if (grayscale == null) {
        break missingId;
      }

      id = R.id.grayscaleImg;
      ImageView grayscaleImg = ViewBindings.findChildViewById(rootView, id);
      if (grayscaleImg == null) {
        break missingId;
      }

      id = R.id.images;
      RecyclerView images = ViewBindings.findChildViewById(rootView, id);
      if (images == null) {
        break missingId;
      }

      id = R.id.mainView;
      RelativeLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.pageInfo;
      TextView pageInfo = ViewBindings.findChildViewById(rootView, id);
      if (pageInfo == null) {
        break missingId;
      }

      id = R.id.photo;
      RelativeLayout photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.photoImg;
      ImageView photoImg = ViewBindings.findChildViewById(rootView, id);
      if (photoImg == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.share;
      LinearLayout share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.shareImg;
      ImageView shareImg = ViewBindings.findChildViewById(rootView, id);
      if (shareImg == null) {
        break missingId;
      }

      id = R.id.shareText;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.size;
      ImageView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = R.id.text;
      LinearLayout text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.textImg;
      ImageView textImg = ViewBindings.findChildViewById(rootView, id);
      if (textImg == null) {
        break missingId;
      }

      id = R.id.textText;
      TextView textText = ViewBindings.findChildViewById(rootView, id);
      if (textText == null) {
        break missingId;
      }

      id = R.id.title_finish;
      TextView titleFinish = ViewBindings.findChildViewById(rootView, id);
      if (titleFinish == null) {
        break missingId;
      }

      id = R.id.titleMeun;
      ImageView titleMeun = ViewBindings.findChildViewById(rootView, id);
      if (titleMeun == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tools;
      LinearLayout tools = ViewBindings.findChildViewById(rootView, id);
      if (tools == null) {
        break missingId;
      }

      id = R.id.tools_main;
      LinearLayout toolsMain = ViewBindings.findChildViewById(rootView, id);
      if (toolsMain == null) {
        break missingId;
      }

      // Reached only when all forty-four lookups succeed. The root is not type-checked until this
      // cast, so a root that is not a LinearLayout fails with ClassCastException only after every
      // child was found.
      return new ActivityScanEditBinding((LinearLayout) rootView, add, addImg, addText, back,
          blackWhite, blackWhiteImg, brightnessBar, brightnessImg, brightnessPercent,
          brightnessSeekBar, cancel, colored, coloredImg, contrastPercent, contrastSeekBar, crop,
          delete, edit, editImg, editText, eraser, filterBar, filterImg, function, grayscale,
          grayscaleImg, images, mainView, pageInfo, photo, photoImg, save, share, shareImg,
          shareText, size, text, textImg, textText, titleFinish, titleMeun, titleText, tools,
          toolsMain);
    }
    // At this point id still holds the failing ID, and getResourceName turns it into the full
    // package:type/entry name; if the back view is absent, id equals R.id.back at the break and
    // the message ends in id/back. The local shares the label's name without clashing, because
    // labels and variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, rather than returning a binding with null fields, is what lets every public
    // field carry @NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
