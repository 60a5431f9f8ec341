package com.ralretec.microcampus.view;

public class CropImageController {
}
