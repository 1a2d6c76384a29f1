/*
 * Extends Result with an integer checked flag for a nickname check, exposed as a public field and
 * accessors.
 */
package com.velrario.app.i.entity.checknickname;

import com.velrario.app.i.entity.Result;

/**
 * 检查呢称是否验证
 */
public class CheckNicknameResult extends Result{
    public int checked;


    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }
}
