package com.jalrazo.daigou.activity;

/**
 * 素材大图：从 position 开始翻看 list（素材图片url），与查看大图相同
 */
public class SuCaiBigPictureActivity extends PictureViewingActivity {
}
