package com.dranerel.framework.qrcode;

/**
 * QrCodeEncoder under the name the multi-picture share screen uses.
 */
public class QrCodeUtils extends QrCodeEncoder {
}
