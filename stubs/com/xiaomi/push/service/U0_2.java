package com.xiaomi.push.service;

import java.util.ArrayList;

import app.push.util.ReportData;
import app.push.util.ReportUploader;

/** Stand-in for the closed push SDK's upload of one package's tiny data: hands each report to the uploader. */
public final class U0_2 implements Runnable {
    public final V0_2 uploader;
    public final String sourcePackage;
    public final ArrayList reports;
    public final String packageName;

    public U0_2(V0_2 uploader, String sourcePackage, ArrayList reports, String packageName) {
        this.uploader = uploader;
        this.sourcePackage = sourcePackage;
        this.reports = reports;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        ReportUploader uploader = ReportUploader.instance;
        if (uploader == null) {
            return;
        }
        for (Object report : this.reports) {
            uploader.upload((ReportData) report, this.packageName);
        }
    }
}
