/*
 * Offers, in a dialog, to put the user's primary station on the home screen as a launcher
 * shortcut. onCreateView loads the station saved under primary_station from Realm and highlights
 * one of two selectors depending on whether shortcut_station already names it. It then shows the
 * station's logo, either bundled in the app or fetched from a URL. Tapping the logo starts
 * DownloadLogoTask, which saves the logo in the app's files directory and, while a dialog is
 * resumed, pins a shortcut to LoadingActivity with that image and records the station name.
 */
package com.calteto.radiofx_kernel.ui.fragments;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.calteto.radiofx_kernel.R;
import com.calteto.radiofx_kernel.databinding.ActivityPrimaryStationShortcutDialogBinding;
import com.calteto.radiofx_kernel.managers.PreferencesManager;
import com.calteto.radiofx_kernel.managers.RealmManager;
import com.calteto.radiofx_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.radiofx_kernel.ui.activities.LoadingActivity;

import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PrimaryStationShortcutDialogActivity extends DialogFragment {

    /**
     * Inflated in onCreateView; DownloadLogoTask also uses it to re-enable the logo view after a
     * failed download.
     */
    ActivityPrimaryStationShortcutDialogBinding binding;

    /**
     * Copied from the station by getPrimaryStation; the task downloads from the URL and uses the
     * name both as the saved file name and as the stored shortcut_station value.
     */
    String stationLogoUrl;
    String stationName;

    UsersMetadata station;

    /**
     * Static, so one flag is shared by every instance; onResume sets it, onPause clears it, and
     * onPostExecute checks it so a shortcut is only requested while a dialog is resumed.
     */
    private static boolean activityVisible;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        activityVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        activityVisible = false;
    }

    public void showDialog() {
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ActivityPrimaryStationShortcutDialogBinding.inflate(inflater, container, false);


        // Must run first, because every line below dereferences station, which this call fills in.
        getPrimaryStation();

        binding.selectStationTv.setText(getString(R.string.select_station_text, station.getAttributes().getStationName()));

        // When the saved shortcut_station equals this station's name, the right selector is drawn
        // blue with its icon shown and the left one gray; otherwise the left one is highlighted.
        // onPostExecute writes that preference after a shortcut request, so reopening the dialog
        // flips to the right side.
        if (PreferencesManager.getSharedPreferences(getContext()).getString("shortcut_station", "").equals(station.getAttributes().getStationName())) {
            binding.currentHsIconRight.setVisibility(View.VISIBLE);
            binding.rightSelector.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.rounded_button_shape_blue));
            binding.leftSelector.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.rounded_button_shape_gray));
        } else {
            binding.currentHsIconLeft.setVisibility(View.VISIBLE);
            binding.leftSelector.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.rounded_button_shape_blue));
            binding.rightSelector.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.rounded_button_shape_gray));
        }


        // Each of these eight IDs has a matching switch case that shows a bundled logo; every
        // other station shows its remote logo URL.
        if (station.getId().equals("ROCK") ||
                station.getId().equals("HOT GOLD") ||
                station.getId().equals("EASY") ||
                station.getId().equals("TREFFERS") ||
                station.getId().equals("CLUB") ||
                station.getId().equals("KHKA Honolulu, HI") ||
                station.getId().equals("Route 650") ||
                station.getId().equals("Opry 100 Radio")) {
            switch (station.getId()) {
                case "ROCK":

                    Glide
                            .with(requireContext())
                            .load(R.drawable.rock)
                            .into(binding.primaryStationIv);
                    break;

                case "HOT GOLD":
                    // This logo and two below are looked up by resource name at runtime rather
                    // than through a generated R constant.
                    int goldLogoId = getResources().getIdentifier("gold", "drawable", requireContext().getPackageName());
                    Glide
                            .with(requireContext())
                            .load(goldLogoId)
                            .into(binding.primaryStationIv);
                    break;

                case "EASY":
                    Glide
                            .with(requireContext())
                            .load(R.drawable.easy)
                            .into(binding.primaryStationIv);
                    break;

                case "TREFFERS":
                    Glide
                            .with(requireContext())
                            .load(R.drawable.funk)
                            .into(binding.primaryStationIv);
                    break;
                case "CLUB":
                    Glide
                            .with(requireContext())
                            .load(R.drawable.club)
                            .into(binding.primaryStationIv);
                    break;

                case "KHKA Honolulu, HI":
                    Glide
                            .with(requireContext())
                            .load(R.drawable.cbs_logo)
                            .into(binding.primaryStationIv);
                    break;

                case "Route 650":
                    int routeLogoId = requireContext().getResources().getIdentifier("route", "drawable", requireContext().getPackageName());
                    Glide
                            .with(requireContext())
                            .load(routeLogoId)
                            .into(binding.primaryStationIv);
                    break;

                case "Opry 100 Radio":
                    int opryLogoId = requireContext().getResources().getIdentifier("opry_logo", "drawable", requireContext().getPackageName());

                    Glide
                            .with(requireContext())
                            .load(opryLogoId)
                            .into(binding.primaryStationIv);
                    break;
            }
        } else {
            // The target returned by into has onLoadStarted called directly with the launcher
            // icon, which puts that drawable on the view.
            Glide
                    .with(PrimaryStationShortcutDialogActivity.this)
                    .load(station.getAttributes().getStationLogo())
                    .into(binding.primaryStationIv)
                    .onLoadStarted(ContextCompat.getDrawable(requireContext(), R.mipmap.ic_launcher));
        }

        // Disabling the view keeps further taps from starting more downloads; onPostExecute
        // re-enables it only when the download fails.
        binding.primaryStationIv.setOnClickListener(v -> {
            new DownloadLogoTask(getActivity()).execute();
            v.setEnabled(false);
        });

        binding.notNowButton.setOnClickListener(v -> {
            dismiss();
        });

        return binding.getRoot();
    }

    /**
     * Reads the station id saved under primary_station, fetches that station from Realm, and
     * caches its logo URL and name for DownloadLogoTask.
     */
    private void getPrimaryStation() {
        String stationId = PreferencesManager.getSharedPreferences(getContext()).getString("primary_station", "");
        RealmManager realmManager = RealmManager.realmManager();
        station = realmManager.getStationById(stationId);

        stationLogoUrl = station.getAttributes().getStationLogo();
        stationName = station.getAttributes().getStationName();
    }

    /**
     * Fetches the logo on a worker thread in doInBackground, then pins the shortcut from the saved
     * file in onPostExecute on the main thread. The downloaded flag carries the result from one
     * step to the other.
     */
    private class DownloadLogoTask extends AsyncTask<Void, Void, Void> {

        /**
         * The host activity at click time; when it is null the save is skipped and the task counts
         * as failed.
         */
        Context context;

        boolean downloaded = false;

        public DownloadLogoTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(stationLogoUrl).build();

            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    if (context != null) {
                        String destinationDirectory = context.getFilesDir() + "/";
                        // The file is named after the station, so a later download for the same
                        // station overwrites it. The bytes are written as received whatever their
                        // format, and BitmapFactory later decodes them by content.
                        try (FileOutputStream outputStream = new FileOutputStream(destinationDirectory + stationName + ".png")) {
                            outputStream.write(response.body().bytes());
                        }
                        downloaded = true;
                    }
                }
            } catch (Exception e) {
                // Any network or file error lands here and leaves downloaded false, so
                // onPostExecute re-enables the logo for another try.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            if (downloaded) {
                // If no dialog is resumed, nothing is pinned or recorded and the logo stays
                // disabled.
                if (PrimaryStationShortcutDialogActivity.isActivityVisible()) {
                    addShortcut();
                    PreferencesManager.getSharedPreferences(PrimaryStationShortcutDialogActivity.this.getContext())
                            .edit()
                            .putString("shortcut_station", stationName)
                            .apply();
                }
            } else {
                binding.primaryStationIv.setEnabled(true);
            }
        }

        /**
         * Builds a shortcut that launches LoadingActivity with the saved logo as its icon. On API
         * 26 and above it asks ShortcutManager to pin it, and does nothing if pinning is
         * unsupported. Below that it sends the legacy launcher install broadcast instead. Both
         * paths label the shortcut with the app name.
         */
        private void addShortcut() {

            ShortcutManager shortcutManager;
            Bitmap bitmap = BitmapFactory.decodeFile(context.getFilesDir() + "/" + stationName + ".png");
            Intent shortcutIntent = new Intent(context, LoadingActivity.class);
            shortcutIntent.setAction(Intent.ACTION_MAIN);
            shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                shortcutManager = context.getSystemService(ShortcutManager.class);

                if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                    // The id is fixed, so every request uses the same shortcut id whichever
                    // station is chosen.
                    ShortcutInfo pinShortcutInfo =
                            new ShortcutInfo.Builder(context, "my-shortcut")
                                    .setShortLabel(context.getString(R.string.app_name))
                                    .setIcon(Icon.createWithBitmap(bitmap))
                                    .setIntent(shortcutIntent)
                                    .build();

                    // The launcher fires this result intent through the broadcast PendingIntent
                    // once the user accepts the pin.
                    Intent pinnedShortcutCallbackIntent =
                            shortcutManager.createShortcutResultIntent(pinShortcutInfo);
                    shortcutManager.requestPinShortcut(pinShortcutInfo,
                            PendingIntent.getBroadcast(context,
                                    0,
                                    pinnedShortcutCallbackIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT |
                                            PendingIntent.FLAG_IMMUTABLE).getIntentSender());
                }
            } else {
                Intent addIntent = new Intent();
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, getResizedBitmap(bitmap, 500));

                addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                context.sendBroadcast(addIntent);
            }
        }

        /**
         * Scales so the longer side equals maxSize while keeping the aspect ratio, truncating the
         * other side. For maxSize 500, a 1000x400 image has ratio 2.5 and becomes 500x200, and a
         * 300x600 image has ratio 0.5 and becomes 250x500. Smaller images are scaled up the same
         * way, and a square takes the else branch.
         */
        public Bitmap getResizedBitmap(Bitmap bitmap, int maxSize) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            float bitmapRatio = (float) width / height;
            if (bitmapRatio > 1) {
                width = maxSize;
                height = (int) (width / bitmapRatio);
            } else {
                height = maxSize;
                width = (int) (height * bitmapRatio);
            }

            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
    }
}
