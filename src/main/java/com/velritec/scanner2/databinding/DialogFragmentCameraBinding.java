/*
 * Binds the dialog_fragment_camera layout, including a CameraX PreviewView, to typed fields whose
 * root is a ConstraintLayout. Callers use inflate to build the layout, or bind for a tree that
 * already exists. bind checks ten child ids in order and either returns a complete instance or
 * throws, naming the first id it did not find.
 */
package com.velritec.scanner2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.scanner2.R;

public final class DialogFragmentCameraBinding implements ViewBinding {
  /**
   * Unlike a LinearLayout root, this root is a ConstraintLayout, and bind casts to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView camearButton;

  @NonNull
  public final ImageView camearExit;

  @NonNull
  public final TextView moreScan;

  @NonNull
  public final ImageView moreScanImg;

  @NonNull
  public final TextView moreScanText;

  @NonNull
  public final ConstraintLayout moreScanView;

  @NonNull
  public final TextView oneScan;

  @NonNull
  public final ConstraintLayout panel;

  @NonNull
  public final ImageView photoAlbum;

  /**
   * The CameraX PreviewView from the androidx.camera.view package; bind fails unless the view with
   * this id is of that class.
   */
  @NonNull
  public final PreviewView preview;

  /**
   * Private, so instances exist only through bind, and bind passes it non-null views only.
   */
  private DialogFragmentCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView camearButton, @NonNull ImageView camearExit, @NonNull TextView moreScan,
      @NonNull ImageView moreScanImg, @NonNull TextView moreScanText,
      @NonNull ConstraintLayout moreScanView, @NonNull TextView oneScan,
      @NonNull ConstraintLayout panel, @NonNull ImageView photoAlbum,
      @NonNull PreviewView preview) {
    this.rootView = rootView;
    this.camearButton = camearButton;
    this.camearExit = camearExit;
    this.moreScan = moreScan;
    this.moreScanImg = moreScanImg;
    this.moreScanText = moreScanText;
    this.moreScanView = moreScanView;
    this.oneScan = oneScan;
    this.panel = panel;
    this.photoAlbum = photoAlbum;
    this.preview = preview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to derive layout parameters; attach stays false so that
    // root is the layout's top view, which bind requires.
    View root = inflater.inflate(R.layout.dialog_fragment_camera, parent, false);
    // addView is called on parent, so attachToParent set to true together with a null parent
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCameraBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of the ten lookups decides which id is reported: for example, if moreScan and
      // preview are both missing, the loop stops at moreScan and only moreScan is named.
      id = R.id.camearButton;
      ImageView camearButton = ViewBindings.findChildViewById(rootView, id);
      if (camearButton == null) {
        break missingId;
      }

      id = R.id.camearExit;
      ImageView camearExit = ViewBindings.findChildViewById(rootView, id);
      if (camearExit == null) {
        break missingId;
      }

      id = R.id.moreScan;
      TextView moreScan = ViewBindings.findChildViewById(rootView, id);
      if (moreScan == null) {
        break missingId;
      }

      id = R.id.moreScanImg;
      ImageView moreScanImg = ViewBindings.findChildViewById(rootView, id);
      if (moreScanImg == null) {
        break missingId;
      }

      id = R.id.moreScanText;
      TextView moreScanText = ViewBindings.findChildViewById(rootView, id);
      if (moreScanText == null) {
        break missingId;
      }

      id = R.id.moreScanView;
      ConstraintLayout moreScanView = ViewBindings.findChildViewById(rootView, id);
      if (moreScanView == null) {
        break missingId;
      }

      id = R.id.oneScan;
      TextView oneScan = ViewBindings.findChildViewById(rootView, id);
      if (oneScan == null) {
        break missingId;
      }

      id = R.id.panel;
      ConstraintLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.photoAlbum;
      ImageView photoAlbum = ViewBindings.findChildViewById(rootView, id);
      if (photoAlbum == null) {
        break missingId;
      }

      id = R.id.preview;
      // findChildViewById returns null when no view under rootView has this id, which sends
      // control to the error path with id still set to preview.
      PreviewView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      // All ten children were found; the cast throws ClassCastException if the root passed in is
      // not a ConstraintLayout.
      return new DialogFragmentCameraBinding((ConstraintLayout) rootView, camearButton, camearExit,
          moreScan, moreScanImg, moreScanText, moreScanView, oneScan, panel, photoAlbum, preview);
    }
    // Resolves id to its package:type/entry resource name so the message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    // This exception reaches callers of inflate as well, because inflate returns bind's result
    // unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
