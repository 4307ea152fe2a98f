/*
 * Shows one row per batch, with the count of MMember rows whose Istatus is 1 or 4, in batch order.
 * Tapping a row opens member search results for that batch.
 */
package com.belredex.android.spmv;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.jalnovia.andriod.ui.LogicalToast;
import com.belredex.android.spmv.adapter.BatchwiseMemberAdapter;
import com.belredex.android.spmv.entity.BatchwiseMemberEntity;

public class BatchwiseMemberFragment extends Fragment implements AdapterView.OnItemClickListener  {

	ListView BatchListView;
	BatchwiseMemberAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 View rootView=null;
		  // Any exception while building the view is caught here, and rootView is returned as far
		  // as it was built.
		  try{
		 rootView=inflater.inflate(R.layout.batchwise_member_frgm, container, false);
		 BatchListView =(ListView) rootView.findViewById(R.id.batchwise_option_listview);
		 adapter = new BatchwiseMemberAdapter();
		 adapter.setContext(getActivity());
		 BatchListView.setAdapter(adapter);
		 BatchListView.setOnItemClickListener(this);
		 FillList();
		  }catch(Exception e){}
		return rootView;
	}

	public void FillList() {
		
		 // Becomes true once any batch row is read, so the toast shows only for an empty result.
		 boolean isBatch=false;
		 
		 adapter.removeAll();
		 
		 Cursor curTemp = Kernel.getSource().exeQuery("SELECT BatchNo, Count(*) FROM MMember where Istatus in (1,4)  group by BatchNo order by BatchNo", null);
	     while(curTemp.moveToNext()){
	    	 isBatch=true;
	    	  BatchwiseMemberEntity memEntity =new BatchwiseMemberEntity();
	    	  memEntity.setBatchNo(curTemp.getInt(0));
	    	  memEntity.setMemCount(curTemp.getInt(1));
	    	  // The label is the batch number plus 1976. For example, batch 30 is labelled 2006.
	    	  memEntity.setStrBatchName(""+(curTemp.getInt(0)+1976));
	    	  adapter.addOrderListItem(memEntity);
	     }
	     curTemp.close();
	     if(!isBatch){
				LogicalToast.showToast(getActivity(), Toast.LENGTH_SHORT, "No Records Found");
			}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BatchwiseMemberEntity listItemVal =adapter.getItem(position);
		Bundle b = new Bundle();
		b.putString("memName", "");
		b.putString("memProfession", "");
		b.putString("memLocation", "");
		// Only membatch carries a value. The name, profession and location keys are passed as
		// empty strings.
		b.putInt("membatch", listItemVal.getBatchNo());
		((MainActivity) getActivity()).displayView(MainActivity.Fragment_SearchResultMember,
				MainActivity.Fragment_BatchwiseMember, b);
	}
}
