/*
 * Lists saved routes, each with an origin and an optional destination, showing station names
 * looked up from their codes in AllStations. Clicks go back to the owning FavouritesFragment: the
 * delete control sends the row position and item, and the swap control, shown only when a
 * destination code exists, sends the item for a reversed search.
 */
package uk.co.bridetix.dravato.listAdapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.activities.FavouritesFragment;
import uk.co.bridetix.dravato.database.FavouritesItem;
import uk.co.bridetix.dravato.databinding.FavouritesListItemBinding;
import uk.co.bridetix.dravato.objects.AllStations;
import uk.co.bridetix.dravato.util.QuickUtils;

public class FavouritesAdapter extends ArrayAdapter<FavouritesItem> {
    private AllStations stations;
    private FavouritesFragment fragment;

    public FavouritesAdapter(Activity activity, ArrayList<FavouritesItem> favourites, AllStations stations, FavouritesFragment fragment) {
        super(activity, 0, favourites);
        this.stations = stations;
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavouritesItem route = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.favourites_list_item, parent, false);
        }

        FavouritesListItemBinding binding = FavouritesListItemBinding.bind(convertView);

        // Attached on every bind, so a recycled view always refers to the current position and
        // route.
        binding.deleteFavourite.setOnClickListener(view -> fragment.deleteFavourite(position, route));

        String dest;
        String origin = route.getOriginCode();
        String destToFind = null;
        String originName = stations.nameLookup(origin);
        // Without a destination code, dest stays null and the destination views and arrow are
        // hidden below.
        if (route.getDestCode() != null) {
            destToFind = route.getDestCode();
            dest = stations.nameLookup(destToFind);
        } else {
            dest = null;
        }
        QuickUtils.onlyShowIfTrue(route.getDestCode() != null, binding.searchSwap);
        if (route.getDestCode() != null) {
            convertView.findViewById(R.id.searchSwap).setOnClickListener(view -> fragment.reverseSearch(route));
        }

        // The destination views follow dest being non-null, while the swap control above depends
        // only on the code being present.
        QuickUtils.onlyShowIfTrue(dest != null, binding.destName);
        QuickUtils.onlyShowIfTrue(dest != null, binding.destCode);
        QuickUtils.onlyShowIfTrue((dest != null), binding.imageTo);
        if (dest != null) {
            binding.destName.setText(dest);
            binding.destCode.setText(destToFind);
        }
        // Origin name and code are always shown, whether or not a destination exists.
        binding.originName.setText(originName);
        binding.originCode.setText(origin);

        return convertView;
    }
}
