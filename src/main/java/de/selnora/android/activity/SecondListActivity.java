/*
 * Shows the child navigation items of the category whose id arrives in the CATEGORY_ID extra, and
 * opens the activity configured for a tapped item. The list is rebuilt in every onResume. When
 * connected it uses the category's sub list, otherwise the offline items for that category. An
 * empty result sends the user to MainActivity and finishes this screen. A tap starts an intent
 * whose action is the item's configured activity, passing its id and label on.
 */
package de.selnora.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.selnora.android.R;
import de.selnora.android.adapters.MenuListAdapter;
import de.selnora.android.config.NavigationConfig;
import de.selnora.android.config.NavigationItem;
import de.selnora.android.service.ConnectionManager;

import java.util.ArrayList;

/**
 * second item list
 *
 */
public class SecondListActivity extends BasicActivity {
	
	private ArrayList<NavigationItem> mItems;
	
    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.app_title);
        setContentView(R.layout.second_list_layout);
        String title = getIntent().getStringExtra("category");
        setTitle(title);
    }
    
    private void setView(){
    	// Falls back to -1 when the extra is missing.
    	int id = this.getIntent().getIntExtra("CATEGORY_ID", -1);
        ListView listview = (ListView) findViewById(R.id.ListView_purchase);
        NavigationConfig navigationConfig = NavigationConfig.getInstance(this);
        if(ConnectionManager.getInstance(this).isConnected()){
        	mItems = navigationConfig.getSubList(id);
        }else{
        	mItems = navigationConfig.getOfflineItems(navigationConfig.getNavigationItem(id));
        }
        // A null result leaves the list without an adapter, though the click listener is still
        // set.
        if(mItems != null){
        	if(mItems.size() == 0){
        		Intent intent = new Intent(this,MainActivity.class);
        		startActivity(intent);
        		finish();
        	}else{
        		int[] ids = {R.id.IconView_item, R.id.TextView_item};
		        MenuListAdapter adapter = new MenuListAdapter(this, mItems, ids, R.layout.item);
		        listview.setAdapter(adapter);
        	}
        }
        listview.setOnItemClickListener(mClickListener);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	setView();
    }
    
    private AdapterView.OnItemClickListener mClickListener = new AdapterView.OnItemClickListener() {
    	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			// The extras use the same keys this screen reads, so a tapped item can open another
			// level of this list.
			intent.setAction(mItems.get(position).getActivity());
			intent.putExtra("CATEGORY_ID", mItems.get(position).getId());
			intent.putExtra("category", mItems.get(position).getLabel());
			intent.putExtra("result_page_title", mItems.get(position).getLabel());
			startActivity(intent);
		}
	};
}
