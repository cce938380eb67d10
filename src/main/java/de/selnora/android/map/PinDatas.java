/*
 * Holds a list of map pins with two counters and merges further pin batches into it, skipping
 * incoming pins whose hash link is already held. The constructor and setters store the given list
 * itself, so caller and object share it until addPinDatas swaps in a fresh copy. count is brought
 * back in line with the list size only by addPinDatas, ClearAndAddPinDatas and clear.
 */
package de.selnora.android.map;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class PinDatas implements Serializable {

    private static final long serialVersionUID = 1577194994554799953L;

    private int count = 0;

    private int pageCount = 0;

    private ArrayList<PinData> pinDatas;

    public PinDatas(int count, int pageCount, ArrayList<PinData> pinDatas) {
        setCount(count);
        setPageCount(pageCount);
        setPinDatas(pinDatas);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public ArrayList<PinData> getPinDatas() {
        return pinDatas;
    }

    public void setPinDatas(ArrayList<PinData> pinDatas) {
        this.pinDatas = pinDatas;
    }

    public void addPinDatas(PinDatas pindatas) {
        if( pindatas == null ) return; // Just in case

        // Copying first lets the duplicate check below run against the unchanged original list
        // while new items go into the copy.
        ArrayList<PinData> newPinDatas = new ArrayList<PinData>(pinDatas);

        // Add all other ... Check if item already in list
        for( PinData pData : pindatas.getPinDatas() ) {
            boolean isNewItem = true;

            for( PinData pData2 : pinDatas ) {

                // Items are identified by their hash link
                if( !pData.getHashLink().equals(pData2.getHashLink()) ) {
                    continue;
                }

                isNewItem = false;
                break;
            }

            // Add
            if( !isNewItem ) continue;
            newPinDatas.add(pData);
        }

        // The field now points to a new list, so a list obtained earlier from getPinDatas does not
        // see the merged items.
        pinDatas = new ArrayList<PinData>(newPinDatas);
        setCount(pinDatas.size());
    }

    public void addPinData(PinData data) {
        pinDatas.add( data );
    }

    public void ClearAndAddPinDatas(Collection<PinData> newPinDatas) {
        pinDatas.clear();
        pinDatas.addAll(newPinDatas);
        count = pinDatas.size();
    }

    public void clear() {
        pinDatas.clear();
        count = pinDatas.size();
    }

    public int size() {
        return pinDatas.size();
    }
}
