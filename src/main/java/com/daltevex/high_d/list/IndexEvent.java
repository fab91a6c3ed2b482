package com.daltevex.high_d.list;

/**
 * This event is used to notify all listeners the index model is changed
 */
public class IndexEvent {
	/** the event source (IndexModel) */
	private final Object source;
	
	/** the event index model */
	private final IndexModel indexModel;
	
	/** the event index */
	private final int index;

    /**
     * Create a new index event with a index model and offset index
     * and index.
     * @param source the Object that is the source of the index event
     */
    public IndexEvent(Object source, IndexModel indexModel, int index) {
    	// The source and the model are stored separately, so the source need not be the model
    	// itself.
    	this.source = source;
    	this.indexModel = indexModel;
        this.index = index;
    }

    public Object getSource() {
    	return source;
    }

    public IndexModel getIndexModel() {
    	return indexModel;
    }

    /**
     * Returns index location where event occurs
     */
    public int getIndex() {
        return index;
    }

    /**
     * Returns string representation of the event
     * @return string representation of the event
     */
    public String toString() {
    	// Produces a string such as "...IndexEvent[source=..,indexModel=..,index=2]", built from
    	// each field's own toString.
    	return getClass().getName() + "[" + "source=" + source
    				+ ",indexModel=" + indexModel
    				+ ",index=" + index
					+ "]";
    }
}
