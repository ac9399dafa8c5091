// Stand-in for ADF Faces' UserActivityInfo: what the host, which is not
// rebuilt here, gathers for one user activity.
package oracle.adf.view.rich.monitoring;

public class UserActivityInfo
{

    public UserActivityInfo(String contextId, String parentContextId, String viewId, String windowId,
                            String clientStartTime, String clientEndTime, EventInfo eventInfo)
    {
        contextId_ = contextId;
        parentContextId_ = parentContextId;
        viewId_ = viewId;
        windowId_ = windowId;
        clientStartTime_ = clientStartTime;
        clientEndTime_ = clientEndTime;
        eventInfo_ = eventInfo;
    }

    public String getClientStartTime()
    {
        return clientStartTime_;
    }

    public String getClientEndTime()
    {
        return clientEndTime_;
    }

    public String getViewId()
    {
        return viewId_;
    }

    public String getWindowId()
    {
        return windowId_;
    }

    public String getContextId()
    {
        return contextId_;
    }

    public String getParentContextId()
    {
        return parentContextId_;
    }

    public EventInfo getEventInfo()
    {
        return eventInfo_;
    }

    /**
     * The event of a click: the component it came from.
     */
    public static class EventInfo
    {

        public EventInfo(String type, String componentClientId, String componentDisplayName,
                         String componentFamily, String componentType, String regionViewId,
                         String regionViewName, String rendererType)
        {
            type_ = type;
            componentClientId_ = componentClientId;
            componentDisplayName_ = componentDisplayName;
            componentFamily_ = componentFamily;
            componentType_ = componentType;
            regionViewId_ = regionViewId;
            regionViewName_ = regionViewName;
            rendererType_ = rendererType;
        }

        public String getComponentClientId()
        {
            return componentClientId_;
        }

        public String getComponentDisplayName()
        {
            return componentDisplayName_;
        }

        public String getComponentFamily()
        {
            return componentFamily_;
        }

        public String getComponentType()
        {
            return componentType_;
        }

        public String getRegionViewId()
        {
            return regionViewId_;
        }

        public String getRegionViewName()
        {
            return regionViewName_;
        }

        public String getRendererType()
        {
            return rendererType_;
        }

        public String getType()
        {
            return type_;
        }

        private String type_;
        private String componentClientId_;
        private String componentDisplayName_;
        private String componentFamily_;
        private String componentType_;
        private String regionViewId_;
        private String regionViewName_;
        private String rendererType_;

    }  // EventInfo

    private String contextId_;
    private String parentContextId_;
    private String viewId_;
    private String windowId_;
    private String clientStartTime_;
    private String clientEndTime_;
    private EventInfo eventInfo_;

}  // UserActivityInfo
