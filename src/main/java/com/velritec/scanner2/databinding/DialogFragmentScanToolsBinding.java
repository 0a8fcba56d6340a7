/*
 * Binds the scan tools dialog layout. inflate builds the tree from dialog_fragment_scan_tools and
 * hands its root to bind, which looks up twelve child views by id and gives them to the private
 * constructor. Nine of them are ConstraintLayouts, alongside imageView3 and the TextViews
 * textView5 and textView6. Lookup stops at the first absent id, which is reported by resource name
 * in a NullPointerException; otherwise every field is filled.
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

public final class DialogFragmentScanToolsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout a3;

  @NonNull
  public final ConstraintLayout a4;

  @NonNull
  public final ConstraintLayout a5;

  @NonNull
  public final ConstraintLayout businessCard;

  @NonNull
  public final ConstraintLayout customization;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ConstraintLayout ledger;

  @NonNull
  public final ConstraintLayout legalDoc;

  @NonNull
  public final ConstraintLayout mail;

  @NonNull
  public final ConstraintLayout tabloid;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  /**
   * Only bind calls this. Nine parameters share the ConstraintLayout type and two share TextView,
   * so the compiler cannot catch a reordered argument; the order must follow the field assignments
   * below.
   */
  private DialogFragmentScanToolsBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout a3, @NonNull ConstraintLayout a4, @NonNull ConstraintLayout a5,
      @NonNull ConstraintLayout businessCard, @NonNull ConstraintLayout customization,
      @NonNull ImageView imageView3, @NonNull ConstraintLayout ledger,
      @NonNull ConstraintLayout legalDoc, @NonNull ConstraintLayout mail,
      @NonNull ConstraintLayout tabloid, @NonNull TextView textView5, @NonNull TextView textView6) {
    this.rootView = rootView;
    this.a3 = a3;
    this.a4 = a4;
    this.a5 = a5;
    this.businessCard = businessCard;
    this.customization = customization;
    this.imageView3 = imageView3;
    this.ledger = ledger;
    this.legalDoc = legalDoc;
    this.mail = mail;
    this.tabloid = tabloid;
    this.textView5 = textView5;
    this.textView6 = textView6;
  }

  /**
   * Returns the root that bind received, as a LinearLayout; the cast in bind guarantees that type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentScanToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentScanToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root and not parent, while
    // parent still supplies layout params. addView then attaches when asked, and it throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.dialog_fragment_scan_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentScanToolsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // id is reassigned before every lookup, so after a break it names the failing view. A layout
    // lacking only textView6 passes eleven lookups and then fails with textView6 in the message.
    missingId: {
      id = R.id.a3;
      ConstraintLayout a3 = ViewBindings.findChildViewById(rootView, id);
      if (a3 == null) {
        break missingId;
      }

      id = R.id.a4;
      ConstraintLayout a4 = ViewBindings.findChildViewById(rootView, id);
      if (a4 == null) {
        break missingId;
      }

      id = R.id.a5;
      ConstraintLayout a5 = ViewBindings.findChildViewById(rootView, id);
      if (a5 == null) {
        break missingId;
      }

      id = R.id.business_card;
      ConstraintLayout businessCard = ViewBindings.findChildViewById(rootView, id);
      if (businessCard == null) {
        break missingId;
      }

      id = R.id.customization;
      ConstraintLayout customization = ViewBindings.findChildViewById(rootView, id);
      if (customization == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.ledger;
      ConstraintLayout ledger = ViewBindings.findChildViewById(rootView, id);
      if (ledger == null) {
        break missingId;
      }

      id = R.id.legal_doc;
      ConstraintLayout legalDoc = ViewBindings.findChildViewById(rootView, id);
      if (legalDoc == null) {
        break missingId;
      }

      id = R.id.mail;
      ConstraintLayout mail = ViewBindings.findChildViewById(rootView, id);
      if (mail == null) {
        break missingId;
      }

      id = R.id.tabloid;
      ConstraintLayout tabloid = ViewBindings.findChildViewById(rootView, id);
      if (tabloid == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all twelve lookups pass, so a root of another
      // type throws ClassCastException here instead of the missing-view message.
      return new DialogFragmentScanToolsBinding((LinearLayout) rootView, a3, a4, a5, businessCard,
          customization, imageView3, ledger, legalDoc, mail, tabloid, textView5, textView6);
    }
    // The reported name comes from the id left over from the failed lookup, resolved through the
    // root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
