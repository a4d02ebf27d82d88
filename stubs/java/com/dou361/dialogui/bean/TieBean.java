// Stand-in for DialogUI's TieBean (com.dou361.dialogui.bean), which no registry serves here.
package com.dou361.dialogui.bean;

/**
 * One entry of a sheet: its title.
 */
public class TieBean {

    private String title;

    public TieBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
