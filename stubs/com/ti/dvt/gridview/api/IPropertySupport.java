package com.ti.dvt.gridview.api;

import java.beans.PropertyChangeListener;
import java.text.Format;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * Stand-in for the grid view's data interface: the grid view polls it for its
 * nodes, their properties and values, and listens to it for refresh events.
 */
public interface IPropertySupport {

    /** The data is still being read; the grid shows the message and percentage. */
    public static class DataNotAvailableException extends Exception {
        public static final long serialVersionUID = 1;
        private int percentage = 0;

        public DataNotAvailableException(String message) {
            super(message);
        }

        public int getPercentage() {
            return percentage;
        }

        public void setPercentage(int percentage) {
            this.percentage = percentage;
        }
    }

    /** The data can't be shown; the grid shows the message. */
    public static class ReadingErrorException extends Exception {
        public static final long serialVersionUID = 1;

        public ReadingErrorException(String message) {
            super(message);
        }
    }

    Node[] getParentNodes() throws DataNotAvailableException, ReadingErrorException;

    Node getChildNode(Node node, int index) throws DataNotAvailableException;

    Node[] getChildNodes(Node node) throws DataNotAvailableException;

    int getNumOfChildNodes(Node node) throws DataNotAvailableException;

    Property[] getNodeProperties(Node node) throws DataNotAvailableException;

    Property getNodeProperty(Node node, int index) throws DataNotAvailableException;

    int getNumOfNodeProperties(Node node) throws DataNotAvailableException;

    Object getPropertyValue(Node node, Property property) throws DataNotAvailableException, ReadingErrorException;

    Format getPropertyFormat(Node node, Property prop) throws DataNotAvailableException;

    ICellEditorValidator getPropertyValidator(Node node, Property property) throws DataNotAvailableException;

    void setPropertyValue(Node node, Property property, Object value) throws DataNotAvailableException;

    void setPropertyFreeze(Node node, boolean freeze) throws DataNotAvailableException;

    Tab[] getNodeTabs(Node node);

    IPropertySupport getTabInterface(Node node, Tab tab);

    ViewDisplaySetting getDisplaySettings();

    boolean addPropertyChangeListener(PropertyChangeListener listener);

    boolean removePropertyChangeListener(PropertyChangeListener listener);

    void initialize();

    void refresh();

    void beginRefresh();

    void endRefresh();

    void freeze(boolean freeze);

    void shutdown();
}
