/*
 * Carries the parameters of one location request and compares two requests field by field.
 */
package com.android.cmcc.bean;

/**
 * 用于存放定位需要的参数的bean
 * @ClassName: LocationParam
 * @Description: 用于存放定位需要的参数的bean
 * */
public class LocationParam {
    private String serviceId = null; //服务ID

    private String locType = null;//定位方式

    private boolean offSet = false;//是否开启了偏移

    private String reserve = null;

    /**
     * @Description: 判断locationParam是否相等
     * @param eqPara
     * @return boolean true:参数相同
     */
    public boolean equals(LocationParam eqPara) {
        // This overloads rather than overrides Object.equals, so collections and equals(Object)
        // calls do not use it. A null serviceId or locType here always gives false, even against
        // an identical object. A null eqPara throws NullPointerException once both are set.
        boolean eqFlg = true;
        if (serviceId == null || locType == null) {
            eqFlg = false;
        } else if (serviceId.equals(eqPara.getServiceId())
                && locType.equals(eqPara.getLocType())
                && (offSet == eqPara.isOffSet())
                && ((reserve == null && eqPara.getReserve() == null) ||
                (reserve != null && eqPara.getReserve() != null && reserve
                        .equals(eqPara.getReserve())))) {
        } else {
            // Reached when serviceId, locType, offSet or reserve differ; reserve counts as equal
            // only when both are null or both hold equal strings.
            eqFlg = false;
        }
        return eqFlg;
    }

    public String getLocType() {
        return locType;
    }

    public String getReserve() {
        return reserve;
    }

    public String getServiceId() {
        return serviceId;
    }

    public boolean isOffSet() {
        return offSet;
    }

    public void setLocType(String locType) {
        this.locType = locType;
    }

    /**
     * Copies all four fields from another instance; a null argument throws NullPointerException.
     */
    public void setLocationParam(LocationParam locationParam) {
        this.serviceId = locationParam.getServiceId();
        this.locType = locationParam.getLocType();
        this.reserve = locationParam.getReserve();
        this.offSet = locationParam.isOffSet();
    }

    public void setOffSet(boolean offSet) {
        this.offSet = offSet;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

}
