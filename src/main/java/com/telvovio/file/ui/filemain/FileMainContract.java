/*
 * Callbacks the file screen implements for the results of list, download and delete requests.
 * closeSocket takes a type code, and FileMainPresenter passes "1", "2" or "3" for those three
 * requests.
 */
package com.telvovio.file.ui.filemain;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;
import com.telvovio.libcommon.model.p2pfile.DelFileEntity;
import com.telvovio.libcommon.model.p2pfile.DownoadEntity;
import com.telvovio.libcommon.model.p2pfile.FileEntity;

public class FileMainContract {
    interface View extends BaseView {
        void getFileSuc(FileEntity entity);

        void downSuc(DownoadEntity entity);

        void delSuc(DelFileEntity entity);

        void closeSocket(String type);

        @Override
        void showMsg(String msg);

    }

    interface Presenter extends BasePresenter {
    }
}
