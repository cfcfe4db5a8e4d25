/*
 * Shows a popup with a close icon and three share targets, each sending the same plain-text
 * invitation: the app name, a fixed message and a store link built from this app's package name.
 * One target hands the text to a single messaging package. One picks the first installed package
 * from a fixed list that accepts text shares, and one opens the system chooser. Missing apps are
 * reported with a short toast. Every method needs the fragment attached, since requireActivity
 * throws otherwise.
 */
package com.dalralio.fakevideocall;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.List;

public class ShareDialogFragment extends DialogFragment {

    /**
     * Rebuilt from scratch at the start of each share, so text from an earlier share does not
     * carry over.
     */
    String shareText = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // A null root is used because the view becomes the dialog's content through
        // builder.setView.
        View view = inflater.inflate(R.layout.fragment_share_popup, null);

        ImageView close_popup = view.findViewById(R.id.close_popup);
        close_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    dismiss();
            }
        });

        ImageView moreapps = view.findViewById(R.id.moreapps);
        moreapps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWithAll();
            }
        });

        ImageView facebook = view.findViewById(R.id.facebook);
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareFacebook();
            }
        });

        ImageView whatsapp = view.findViewById(R.id.whatsapp);
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWhatsApp();
            }
        });

        builder.setView(view);

        return builder.create();
    }
    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which turns
     * into false.
     */
    @SuppressLint("WrongConstant")
    private boolean isPackageInstalled(String packagename) {
        try {
            requireActivity().getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    @SuppressLint("WrongConstant")
    public void shareWhatsApp(){
        if (isPackageInstalled("com.whatsapp")) {

            // The message and the link are joined in two steps; the link ends with this app's
            // package name.
            shareText = "\nHello, Have you received any video call from the Jethalal? Install " + getString(R.string.app_name) + " app and you can receive video call from the Jethalal.\n\nApp Link :-\n";
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                    getString(R.string.app_name));
            shareText = shareText + "https://play.google.com/store/apps/details?id=" + requireActivity().getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            // Setting the package sends the intent straight to that app, without a chooser.
            shareIntent.setPackage("com.whatsapp");
            startActivity(shareIntent);
        } else {
            Toast.makeText(requireActivity(), "App is Not Installed..", Toast.LENGTH_SHORT).show();

        }
    }

    @SuppressLint("WrongConstant")
    public void shareFacebook() {
        // This gate checks only the first two package names; createFacebookIntent then searches
        // all four.
        if (!isPackageInstalled("com.facebook.katana") && !isPackageInstalled("com.facebook.lite")) {
            Toast.makeText(requireActivity(), "App is Not Installed..", Toast.LENGTH_SHORT).show();
        } else {
            Intent facebookIntent = createFacebookIntent();
            if (facebookIntent == null) {
                Toast.makeText(requireActivity(), "App is Not Installed..", Toast.LENGTH_SHORT).show();
            } else {
                startActivity(Intent.createChooser(facebookIntent,
                        "Share"));
            }
        }
    }
    /**
     * Builds the share intent, asks the package manager which activities accept it, and returns it
     * targeted at the first match in list order.
     */
    @SuppressLint("WrongConstant")
    public Intent createFacebookIntent() {
        String[] packageNames = {"com.facebook.katana", "com.facebook.lite", "com.facebook.orca", "com.facebook.mlite"};
        try
        {
            shareText = "\nHello, Have you received any video call from the Jethalal? Install " + getString(R.string.app_name) + " app and you can receive video call from the Jethalal.\n\nApp Link :-\n";
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                    getString(R.string.app_name));
            shareText = shareText + "https://play.google.com/store/apps/details?id=" + requireActivity().getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

            PackageManager pm = requireActivity().getPackageManager();
            // MATCH_DEFAULT_ONLY keeps only activities that accept the DEFAULT category, which
            // startActivity needs for an implicit intent.
            List activityList = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);

            // The outer loop runs over the package list, so list order wins. If both the second
            // and fourth names resolve, the second is chosen whatever order queryIntentActivities
            // returns.
            for (int i = 0, length = packageNames.length; i < length; i++) {
                for (Object obj : activityList) {
                    String packageName = ((ResolveInfo) obj).activityInfo.packageName;
                    // startsWith is a prefix test, so an installed package whose name begins with
                    // a listed name also matches.
                    if (packageName != null && packageName.startsWith(packageNames[i])) {
                        shareIntent.setPackage(packageName);
                        return shareIntent;
                    }
                }
            }

            // Null when no listed package can take a text share; shareFacebook then says the app
            // is not installed.
            return null;
        }
        catch(ActivityNotFoundException e)
        {
            Toast.makeText(requireActivity(), "Try Again Later..", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    public void shareWithAll(){
        // No install check is done here; the system chooser lists whatever can take the text.
        shareText = "\nHello, Have you received any video call from the Jethalal? Install " + getString(R.string.app_name) + " app and you can receive video call from the Jethalal.\n\nApp Link :-\n";
            try {

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getString(R.string.app_name));
                shareText = shareText + "https://play.google.com/store/apps/details?id=" + requireActivity().getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            } catch (Exception e) {
                // Any failure here, such as no activity able to show the chooser, is only printed.
                e.printStackTrace();
            }
    }

}
