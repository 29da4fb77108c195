/*
 * Fetches the stations with ApiManager.getUsers, stores them through RealmManager for the player
 * to look up, and lists them through an ArrayAdapter over this fragment's own list. A tap
 * disconnects and clears the shared static chat socket, which SignInActivity also resets. It then
 * stores the station as the primary station, starts its NowPlayingActivity and broadcasts the
 * change within this app. The fetch starts in onBindViews and is disposed in onDestroyView.
 */
package com.calteto.radiofx_kernel.ui.fragments.tabs;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.calteto.radiofx_kernel.databinding.FragmentHomeBinding;
import com.calteto.radiofx_kernel.databinding.ItemStationBinding;
import com.calteto.radiofx_kernel.managers.NavigationManager;
import com.calteto.radiofx_kernel.managers.PreferencesManager;
import com.calteto.radiofx_kernel.managers.RealmManager;
import com.calteto.radiofx_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.radiofx_kernel.rest.ApiManager;
import com.calteto.radiofx_kernel.ui.activities.NowPlayingActivity;
import com.calteto.radiofx_kernel.ui.fragments.BaseFragment;
import com.calteto.radiofx_kernel.ui.presenters.BasePresenter;
import com.calteto.radiofx_kernel.utils.ChatSocketHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The group's stations as a plain list. A tap opens the station's player and tells a player
 * already open to switch ("station_change_action").
 */
public class HomeFragment extends BaseFragment<BasePresenter, FragmentHomeBinding> {

    /**
     * Broadcast action of a station change; the new id travels under UPDATED_STATION_ID.
     */
    public static final String STATION_CHANGE_ACTION = "station_change_action";
    public static final String UPDATED_STATION_ID = "updated_station_id";

    /** The chat socket of the station being played, shared by the screens. */
    public static ChatSocketHelper mChatSocketHelper;

    /**
     * The adapter is built over this same list, so filling it in place and notifying is enough to
     * refresh the rows.
     */
    private final List<UsersMetadata> stations = new ArrayList<>();
    private StationAdapter adapter;
    private Disposable mDisposable;

    @Override
    public int getTitle() {
        // 0 means no title.
        return 0;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public FragmentHomeBinding createViewBinding(LayoutInflater inflater, ViewGroup parent) {
        // The root is not attached here; the fragment manager attaches the returned view.
        return FragmentHomeBinding.inflate(inflater, parent, false);
    }

    @Override
    protected void onBindViews() {
        super.onBindViews();
        adapter = new StationAdapter(requireContext(), stations);
        binding.stationList.setAdapter(adapter);
        // Positions index the same list the adapter shows, so a row and its station match.
        binding.stationList.setOnItemClickListener((parent, view, position, id) -> openStation(stations.get(position)));
        loadStations();
    }

    @Override
    public void onDestroyView() {
        // Disposing stops a late response from updating the list after its view is gone.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroyView();
    }

    private void loadStations() {
        mDisposable = ApiManager.getUsers(requireContext(), 0, 100, "", false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A failed or empty response leaves the current list as it is; exceptions are
                    // only printed.
                    if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                        List<UsersMetadata> data = response.body().getData();
                        // The player looks its station up in the local store.
                        RealmManager.realmManager().saveUsers(data);
                        // Clearing first makes a reload replace the rows rather than append to
                        // them.
                        stations.clear();
                        stations.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                }, Throwable::printStackTrace);
    }

    private void openStation(UsersMetadata station) {
        Context context = requireContext();
        // The picked station's player connects its own chat room.
        if (mChatSocketHelper != null) {
            mChatSocketHelper.disconnect();
            mChatSocketHelper = null;
        }
        // Stored under NavigationManager's primary-station key.
        PreferencesManager.getSharedPreferences(context).edit()
                .putString(NavigationManager.PRIMARY_STATION, station.getId()).apply();
        startActivity(NowPlayingActivity.getCallingIntent(context, station.getId(), false));
        // This is sent after the player starts, so a player that is already open switches to this
        // station. setPackage limits delivery to this app.
        Intent changed = new Intent(STATION_CHANGE_ACTION);
        changed.putExtra(UPDATED_STATION_ID, station.getId());
        changed.setPackage(context.getPackageName());
        context.sendBroadcast(changed);
    }

    private class StationAdapter extends ArrayAdapter<UsersMetadata> {

        StationAdapter(Context context, List<UsersMetadata> stations) {
            super(context, 0, stations);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A reused row gets its binding back from the root's tag instead of inflating again;
            // the next line sets that tag.
            ItemStationBinding item = convertView == null
                    ? ItemStationBinding.inflate(LayoutInflater.from(getContext()), parent, false)
                    : (ItemStationBinding) convertView.getTag();
            item.getRoot().setTag(item);
            UsersMetadata station = getItem(position);
            // A station without attributes leaves the row's views as they were.
            if (station != null && station.getAttributes() != null) {
                item.stationItemName.setText(station.getAttributes().getStationName());
                item.stationItemSchool.setText(station.getAttributes().getStationSchool());
                // With HomeFragment.this, Glide ties the load to the fragment's lifecycle.
                Glide.with(HomeFragment.this).load(station.getAttributes().getStationLogo()).into(item.stationItemLogo);
            }
            return item.getRoot();
        }
    }
}
