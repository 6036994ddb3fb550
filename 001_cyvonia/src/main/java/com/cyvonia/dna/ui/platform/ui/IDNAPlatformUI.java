package com.cyvonia.dna.ui.platform.ui;

import com.cyvonia.dna.ui.platform.ui.status.StatusBar;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public interface IDNAPlatformUI {

  /**
   * 描述: 启动UI
   * 
   * @param rootComposite
   */
  void open(Composite rootComposite);

  /**
   * 退出
   * 
   */
  void exit();

  /**
   * 设置标题
   * 
   * @param text
   */
  void setTitle(String text);

  /**
   * 获取body composite
   * 
   * @return
   */
  Composite getBodyArea();

  /**
   * 获取shell对象
   * 
   * @return
   */
  Shell getShell();

  /**
   * 恢复平台UI环境
   */
  void reset();

  /**
   * 显示异常信息
   * 
   * @param exceptionTitle
   * @param pe
   */
  void showException(String exceptionTitle, Throwable pe);

  /**
   * 显示异常信息
   * 
   * @param exceptionTitle
   * @param message
   */
  void showExceptionMessage(String exceptionTitle, String message);

  /**
   * 获取状态栏
   * 
   * @return
   */
  StatusBar getStatusBar();



  /**
   * 初始化版本控制和版本标准显示区域
   * 
   */
  void createVersionControl(Composite body);

}
